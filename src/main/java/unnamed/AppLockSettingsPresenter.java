/*
 * Drives the lock settings screen of AppLockSettingActivity and reports outcomes through
 * LockSettingsCallback. loadsubview picks the pattern, password or app-list view from the stored
 * lock type. The compare methods check input against the stored secret. The confirm methods check
 * a second entry against newPattern or newPassword, which the caller must set first, and then save
 * it. Every successful check or save records the current time as the unlock time in
 * AppLockPreferences. The options, email and permission dialogs write their choices to preferences
 * or forward them to the callback, and dimssDialog closes any that are still showing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.locker.AppLockSettingActivity;
import com.fentedex.powerclean.locker.view.PasswordView;
import com.fentedex.powerclean.locker.view.PatternView;

public class AppLockSettingsPresenter {
    /**
     * Implemented by the activity; the presenter never switches views itself and calls these
     * methods instead.
     */
    public interface LockSettingsCallback {
        void onLoadApps();
        void onEmailSetting(AppInfo targetInfo);
        void onUpdatePassword();
        void onShowPasswdView();
        void onShowPatternView();
        void onMatchFailure();
        void changePW(int itemPosition);
        void openSystemsting();
    }
  
    private final AppLockSettingActivity activity;
    private final AppLockPreferences prefs;

    /**
     * Snapshot of the stored lock settings; loadsubview reloads it, so values saved after that are
     * only seen on the next call.
     */
    public LockSettings settings;
    /**
     * The caller sets this flag; it is only cleared here, after a successful password confirm or
     * compare.
     */
    public boolean pendingPasswordChange = false;
    /**
     * Candidate secrets from the first entry; the confirm methods compare the second entry against
     * them, and a null candidate never matches.
     */
    public String newPassword;
    public String newPattern;
    private LockEmailDialog emailDialog;
    /**
     * Created only inside showLockSettingDialog, unlike emailDialog, so it may still be null.
     */
    private LockOptionsDialog settingsDialog;
    private LockSettingsCallback callback;


    public AppLockSettingsPresenter(AppLockSettingActivity activity, LockSettingsCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.settings = new LockSettings(activity);
        this.prefs = new AppLockPreferences(activity);
        this.emailDialog=new LockEmailDialog(activity);
    }

    /**
     * Lock type 1 is handled as a password lock and 2 as a pattern lock, going by the field each
     * case checks; any other value shows nothing. A password lock with no password goes straight
     * to the app list. A pattern lock shows the pattern view unless action is RESULT_OK and no
     * pattern is stored; for example, RESULT_OK with a null pattern loads the apps.
     */
    public void loadsubview(int action) {
    	 settings = new LockSettings(activity);
		switch(settings.lockType){
    	case 1:
    		if(settings.password!=null){
	    		callback.onShowPasswdView();
    		}else {
    			callback.onLoadApps();
			}
    		break;
    	case 2:
    		if(action!=Activity.RESULT_OK||null!=settings.pattern) {
				callback.onShowPatternView();
    		}else{
    			callback.onLoadApps();
    		}
    		break;
    	default:
    		break;
    	}
    }

    /**
     * Returns true and saves only when the second entry equals newPattern. The pattern, lock type
     * and pattern size are applied first, then the unlock time is set to now in a second apply.
     */
    public boolean doConfirmPattern(PatternView v, Context context) {
        String input = v.getPatternString();
        if (!input.equals(newPattern)) {
            v.setDisplayMode(PatternView.DisplayMode.Wrong);
            // The wrong pattern stays visible until clearPattern(600) clears it, and the callback
            // lets the activity restart entry.
            v.clearPattern(600);
            callback.onMatchFailure();
            return false;
        } else {
            AppLockPreferences as = new AppLockPreferences(context);
            as.put(R.string.pref_key_pattern, input);
            as.putString(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
            as.put(R.string.pref_key_pattern_size, String.valueOf(settings.patternSize));
            as.apply();
            as.put(R.string.pref_key_powerclean_unlocktime, System.currentTimeMillis());
            as.apply();
        }
        return true;
    }

    /**
     * On a mismatch a toast shows, the entry is cleared and the button is re-enabled so the user
     * can retry. On a match the password and lock type are saved, the unlock time is set to now
     * and the pending change flag is dropped.
     */
    public boolean doConfirmPassword(PasswordView v, Context context) {
        String input = v.getPassword();
        if (!input.equals(newPassword)) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.password_change_not_match));
            v.clearPassword();
            callback.onMatchFailure();
            v.buttonEnablea();
            return false;
        } else {
            AppLockPreferences as = new AppLockPreferences(context);
            as.put(R.string.pref_key_password, input);
            as.putString(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password);
            as.apply();
            as.put(R.string.pref_key_powerclean_unlocktime, System.currentTimeMillis());
            as.apply();
            if (pendingPasswordChange) {
                pendingPasswordChange = false;
            }
            ToastUtils.showToast(context, context.getResources().getString(R.string.password_change_saved));
        }
        return true;
    }

    /**
     * A matching pattern stamps the unlock time and opens the app list. In stealth mode a wrong
     * pattern only shows a toast and clears the view without the wrong-state display; otherwise
     * the view shows the wrong state and clears after 600.
     */
    public void doComparePattern(PatternView v, Context context) {
        String input = v.getPatternString();
        if (input.equals(settings.pattern)) {
            long now = System.currentTimeMillis();
            AppLockPreferences ap = new AppLockPreferences(context);
            ap.put(R.string.pref_key_powerclean_unlocktime, now);
            ap.apply();
            callback.onLoadApps();
        } else if (settings.stealthMode) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.locker_invalid_pattern));
            v.clearPattern();
            v.setEnabled(true);
        } else {
            v.setDisplayMode(PatternView.DisplayMode.Wrong);
            v.clearPattern(600);
        }
    }

    public void doComparePassword(final PasswordView v, final Context context) {
        String input = v.getPassword();
        if (input.equals(settings.password)) {
            long now = System.currentTimeMillis();
            AppLockPreferences as = new AppLockPreferences(context);
            as.put(R.string.pref_key_powerclean_unlocktime, now);
            as.apply();
            v.clearPassword();
            if (pendingPasswordChange) {
                pendingPasswordChange = false;
            }
            callback.onLoadApps();
        } else {
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread that has one, such as the UI thread; the error feedback runs 200 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.locker_invalid_password));
                    v.clearPassword();
                    callback.onUpdatePassword();
                    if (v != null) {
                        v.buttonEnablea();
                    }
                }
            }, 200);
        }
    }

    /**
     * Reads the current toggle states to preset LockOptionsDialog; each toggle writes its key to
     * the same AppLockPreferences instance and applies at once. Any exception is printed, and the
     * dialog is then not shown.
     */
    public void showLockSettingDialog(final Context context) {
        try {

            final AppLockPreferences ap=new AppLockPreferences(context);
            final boolean isShowLockPath = ap.getDrawPathBoo();
            boolean defaultDelayLockStatus = ap.getDefaultDelayLockStatus();
            boolean getpasswdretry=ap.getBoolean("password_retry_limit", true);
            boolean applocksafetyok=ap.getBoolean("applock_waring", false);
            boolean relock=ap.getBoolean(R.string.pref_key_relock_after_screenoff,R.bool.pref_def_relock_after_screenoff);
            settingsDialog = new LockOptionsDialog(context, isShowLockPath,defaultDelayLockStatus,relock,getpasswdretry,applocksafetyok);
            settingsDialog.setListener(new LockOptionsDialog.LockOptionsListener() {

                @Override
                public void changepassword() {
                    LockSettings settings = new LockSettings(context);
                    // 0: 4-digit password, 1: 6-digit password, 2: pattern
                    int type  = 2;
                    String action = context.getResources().getString(R.string.lock_dialog_change_pw_title);
                    // Only lock type 1 changes the preselected index: a stored password of length
                    // 4 gives 0 and a length of 6 gives 1; otherwise index 2 stays selected.
                    if (settings.lockType == 1) {
                        type = 0;
                        if (settings.password.length() != 4) {
                            type = 1;
                        }
                    }
                    SingleChoiceDialog changeDialog = new SingleChoiceDialog(context, new String[]{context
                        .getResources().getString(R.string.lock_dialog_item_number_pw_4),
                        context.getResources().getString(R.string.lock_dialog_item_number_pw_6),
                        context.getResources().getString(R.string.lock_dialog_item_pattern_pw)}, null, type,action);
                    // Only changePW is forwarded to the callback; OK and cancel do nothing here.
                    changeDialog.setListener(new SingleChoiceDialog.ChoiceListener() {

                        @Override
                        public void onOKClick(int selectedIndex) {
                        }

                        @Override
                        public void onCancelClick(int selectedIndex) {
                        }

                        @Override
                        public void changePW(int itemPosition) {
                        	callback.changePW(itemPosition);
                        }
                    });
                    // Showing a dialog for a finishing activity fails with a window error on
                    // Android, so it is skipped.
                    if (!activity.isFinishing()) {
                        changeDialog.show();
                    }
                }

                @Override
                public void screenOffAddLock(boolean isScreenOffAddLock) {
					// Each of these toggles stores one of two bool resource ids for its key, not
					// the raw flag.
					if(isScreenOffAddLock) {
						ap.putBoolean(R.string.pref_key_relock_after_screenoff,R.bool.pref_def_relock_after_screenoff);
					}else {
						ap.putBoolean(R.string.pref_key_relock_after_screenoff,R.bool.pref_def_dont_relock_after_screenoff);
					}
					ap.apply();
				}
				
				
				@Override
                public void minutesAddLock(boolean isMinutesAddLock) {
					if (isMinutesAddLock) {
						ap.putBoolean(R.string.pref_key_delay_status, R.bool.pref_def_delay_status);
					} else {
						ap.putBoolean(R.string.pref_key_delay_status, R.bool.pref_def_dont_delay_status);
					}
					ap.apply();
                }

                @Override
                public void isShowPath(boolean isShowPath) {
                    if (isShowPath) {
                        ap.setDrawPathBoo(R.bool.pref_def_draw_patt_path);
                    } else {
                        ap.setDrawPathBoo(R.bool.pref_def_dont_draw_patt_path);
                    }
                    ap.apply();
                }

                /**
                 * change email
                 */
                @Override
                public void changeEmail() {
                	showEmailSettingDialog(null);
                }

				@Override
				public void passwordRetryLimit(boolean check) {
					 // These two store the raw flag under plain string keys, the same keys and
					 // defaults that are read when the dialog opens.
					 ap.putBoolean("password_retry_limit", check);
					 ap.apply();

				}

				@Override
				public void passwordWrongAlert(boolean check) {
					 ap.putBoolean("applock_waring", check);
					 ap.apply();

				}

            });
            if (!activity.isFinishing()) {
                settingsDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * appInfo is only passed back through onEmailSetting, and changeEmail passes null. Each call
     * replaces the previous listener, and any exception is swallowed.
     */
    public void showEmailSettingDialog(final AppInfo appInfo){
    	try{
	    	if(emailDialog!=null){
	    		emailDialog.setListener(new LockEmailDialog.EmailLockListener() {
	    			@Override
	    			public void OkBtn(String strMail) {
	    				//record Email on preferences
	    				ApplicationEx.getInstance().getGlobalSettingPreference().edit().putString("lock_safe_email", strMail).commit();
	    				//callback
	    				callback.onEmailSetting(appInfo);
	    				//hide dialog with delay
	    				Handler handler=new Handler();
	    				// The dialog closes and its input field resets 600 ms after OK, after the
	    				// callback has run.
	    				handler.postDelayed(new Runnable() {
	    					
	    					@Override
	    					public void run() {
	    						emailDialog.dismiss();
	    						emailDialog.initEdit();
	    					}
	    				}, 600);
	    			}
	    			@Override
	    			public void CancelBtn() {
	    			}
	    		});
	    		emailDialog.show();
				DisplayUtils.openKeyBoard(emailDialog.getEd_enter_email(),"open");//open keyboard
	    	}
	    	
    	}catch(Exception e){
    	}
    }

    /**
     * OK hands control to openSystemsting; touching outside the dialog does not cancel it.
     */
    public void showRepeatPermissionDialog(){
    	RepeatPermissionDialog rep=new RepeatPermissionDialog(activity);
    	rep.setListener(new RepeatPermissionDialog.ClickListener() {
			
			@Override
			public void clickOk() {
				callback.openSystemsting();
			}
			
			@Override
			public void clickCancel() {
			}
		});
    	rep.setCanceledOnTouchOutside(false);
    	rep.show();
    }

	public void dimssDialog() {
		if(emailDialog!=null&&emailDialog.isShowing()){
			emailDialog.dismiss();
		}
		if(settingsDialog!=null&&settingsDialog.isShowing()){
			settingsDialog.dismiss();
		}
		
	}
}
