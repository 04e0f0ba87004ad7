/*
 * Recycle bin storage. storeFile either copies (type 0 and any unknown type) or moves (type 1) a
 * file to <store dir>/<date>/dat_<index>. It records the original path in a per-date
 * SharedPreferences file under that index, and type 1 uses a separate file suffixed "whatsapp".
 * recoverFiles puts files back at their recorded paths and deleteFiles removes stored files; both
 * drop the record afterwards.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 负责处理回收站
 *
 */
public class RecycleStore {

	/**
	 * Each FileItem path is a stored file such as .../dat_7; the part after the last "_" ("7") is
	 * the preferences key. Any exception skips removing that item's record.
	 */
	public static void deleteFiles(Context context, List<FileItem> files, int type) {
		for (FileItem f : files) {
			try {
				new File(f.getFilePath()).delete();
				// The file is removed both through Java and through a shell rm -r on the
				// single-quoted path.
				ShellUtils.execDeleteJunkWithProcess("rm -r " + quoteForShell(f.getFilePath()));

				String filePath = f.getFilePath();
				String[] s = filePath.split("_");
				RecycleStore.removeStoreEntry(context, f.getDateString(), s[s.length - 1], type);
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * Progress is posted only for files restored without an exception, and index counts only
	 * those. RecycleDoneEvent is posted once at the end in every case.
	 */
	public static void recoverFiles(final Context context, final List<FileItem> files, final int type) {
		int index = 1;
		for (FileItem f : files) {
			File file = new File(f.getFilePath());
			String filePath = f.getFilePath();
			String s[] = filePath.split("_");
			// Looks up the original location using the date and index key from the stored file
			// name.
			String storagePath = getStorePath(context, f.getDateString(), s[s.length - 1], type);
			File storageFile = new File(storagePath);
			File destParent = storageFile.getParentFile();
			if (destParent != null && !destParent.exists()) {
				destParent.mkdirs();
			}
			try {
				// Type 1 moves the file back. Other types copy it back and then delete the stored
				// copy. A failed move or copy skips the rest of the loop body, so the record stays
				// and no progress is posted.
				if (1 == type) {
					if (!file.renameTo(storageFile)) {
						continue;
					}
					// Asks the media scanner to index the restored file at its original path.
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + storageFile.getPath())));
				}else {
					if (!android.os.FileUtils.copyFile(file, storageFile)) {
						continue;
					}
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + storageFile.getPath())));
					file.delete();
				}
				
				RecycleStore.removeStoreEntry(context, f.getDateString(), s[s.length - 1], type);
				
				ProgressCounter progressCounter = new ProgressCounter();
				progressCounter.setCurrent(index);
				progressCounter.setTotal(files.size());
				EventBus.getDefault().post(progressCounter);
				index++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		EventBus.getDefault().post(new RecycleDoneEvent());
	}
	
	

	/**
	 * 从永久储存表里面删除指定path文件
	 */
	@SuppressWarnings("deprecation")
	private static void removeStoreEntry(Context context, String dateString, String fileNameId, int type) {
		// Case 0 and default share a branch, so any type other than 1 uses the plain date file.
		switch (type) {
			case 0:
			default:
				SharedPreferences sp = context.getSharedPreferences(dateString, Context.MODE_MULTI_PROCESS);
				Editor e = sp.edit();
				e.remove(fileNameId).commit();
			break;
		
		case 1:
			sp = context.getSharedPreferences(dateString + whatsAppFlag,
					Context.MODE_MULTI_PROCESS);
			e = sp.edit();
			e.remove(fileNameId).commit();
			break;
		}
	}

	/**
	 * 在永久存贮中查询指定path文件
	 */
	@SuppressWarnings("deprecation")
	public static String getStorePath(Context context, String dateString, String fileNameId, int type) {
		// Returns "" when no path is recorded for the key.
		String path = "";
		switch (type) {
			case 0:
			default:
				SharedPreferences sp = context.getSharedPreferences(dateString,
						Context.MODE_MULTI_PROCESS);
				path = sp.getString(fileNameId, "");
				break;
			case 1:
				sp = context.getSharedPreferences(dateString + whatsAppFlag,
						Context.MODE_MULTI_PROCESS);
				path = sp.getString(fileNameId, "");
				break;
		}
		return path;
	}

	private static String whatsAppFlag = "whatsapp";

	private static String quoteForShell(String arg) {
		// Wraps arg in single quotes and turns each embedded quote into '\'' (close, escaped
		// quote, reopen), so it's becomes 'it'\''s'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	/**
	 * 取储存表索引
	 */
	@SuppressWarnings("deprecation")
	public static int getStoreIndex(Context context, String dateString, int type) {
		// Read-then-increment counter per date file: the first call on a day returns 0, the next
		// returns 1.
		int index = 0;
		switch (type) {
			case 0:
			default:
				SharedPreferences sp = context.getSharedPreferences(dateString,
						Context.MODE_MULTI_PROCESS);
				index = sp.getInt("index", 0);
				Editor e = sp.edit();
				e.putInt("index", index + 1).commit();// 将存储的index用指定的index+1取代
				break;
			case 1:
				sp = context.getSharedPreferences(dateString + whatsAppFlag,
						Context.MODE_MULTI_PROCESS);
				index = sp.getInt("index", 0);
				e = sp.edit();
				e.putInt("index", index + 1).commit();
				break;
		}
		return index;
	}

	/**
	 * 将指定的路径文件转存到储存目录，并在储存表中记录原路径
	 */
	@SuppressWarnings("deprecation")
	public static boolean storeFile(Context context, String path, int type) {
		File file = new File(path);
		String dateString = DateTimeUtils.getDateStringForToday();
		// The index is taken before the copy or move, so a failed store leaves that index unused.
		int index = getStoreIndex(context, dateString, type);// 取储存表的索引
		String dirPath = getStoreDirName(type) + File.separator + dateString;
		String filePath = dirPath + File.separator + "dat_" + index;
		File storeDir = new File(dirPath);
		if (!storeDir.exists()) {
			storeDir.mkdirs();
		}
		switch (type) {
			case 0:
			default:

				if (FileUtils.copyFile(file, new File(filePath))) {
					SharedPreferences sp = context.getSharedPreferences(dateString,
							Context.MODE_MULTI_PROCESS);
					Editor e = sp.edit();
					// The key is the index as text, matching the dat_<index> suffix that
					// deleteFiles and recoverFiles split back out.
					boolean isOk = e.putString(index + "", path).commit();
					return isOk;
				}
				break;
			case 1://whatsapp类型：移动文件并记录原路径
				// The original file is moved rather than copied; if the rename fails, nothing is
				// recorded and false is returned.
				if (file.renameTo(new File(filePath))) {
					SharedPreferences sp = context.getSharedPreferences(dateString + whatsAppFlag,
							Context.MODE_MULTI_PROCESS);
					Editor e = sp.edit();
					boolean isOk = e.putString(index + "", path).commit();
					return isOk;
				}
			break;
			
		}
		return false;
	}

	// 取回收文件的储存目录
	private static String getStoreDirName(int type) {
		// Type 1 uses the WhatsApp recycle path; every other type uses ROOT_PATH + "Recycle".
		String recycleStorePath = ApkPathConstants.ROOT_PATH + "Recycle";
		switch (type) {
			case 0:
			default:
				recycleStorePath = ApkPathConstants.ROOT_PATH + "Recycle";
				break;
			case 1:
				recycleStorePath = ApkPathConstants.WHATSAPP_RECYCLE_PATH;
				break;
		}
		return recycleStorePath;
	}

	public static boolean storeFile(Context context, String filePath) {
		// Defaults to type 0, which copies the file and leaves the original in place.
		return storeFile(context, filePath, 0);
	}

	public static boolean isRecycleFile(String filePath) {
		// Case-insensitive extension test for four image types.
		if (filePath.toLowerCase().endsWith(".jpg") || 
				filePath.toLowerCase().endsWith(".jpeg") || 
				filePath.toLowerCase().endsWith(".png") ||
				filePath.toLowerCase().endsWith(".bmp")) {
			return true;
		} else {
			return false;
		}
	}
}
