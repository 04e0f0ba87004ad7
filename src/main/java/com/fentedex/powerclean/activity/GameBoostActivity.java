package com.fentedex.powerclean.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import unnamed.GamePackageQuery;
import unnamed.GamePackageEvent;
import unnamed.GamePackageManager;
import unnamed.ItemListAdapter;
import unnamed.ProcessMessage;
import unnamed.ScanGamesEvent;
import unnamed.ScanSizeState;
import unnamed.ToastUtil;

/**
 * Game boost: lists the installed games (of the apps AppInfoManager answers the game scan with,
 * those in the local game table, refreshed from the game-list server) and boosts before launching
 * one.
 */
public class GameBoostActivity extends BaseActivity {
    private final List<ApplicationInfo> games = new ArrayList<ApplicationInfo>();
    private final Set<String> installed = new LinkedHashSet<String>();
    private GameAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_boost);
        emptyText = (TextView) findViewById(R.id.game_empty_text);
        ListView list = (ListView) findViewById(R.id.game_list);
        adapter = new GameAdapter(games);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boostAndLaunch(games.get(position));
            }
        });
        EventBus.getDefault().register(this);
        GamePackageManager.initInstance(getApplicationContext());
        // Count 0 syncs the installed apps with the server off the main thread.
        EventBus.getDefault().post(new GamePackageQuery(0));
        EventBus.getDefault().post(new ScanGamesEvent());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 0: the local table is ready; 1: the server's answer has been saved. */
    public void onEventMainThread(GamePackageEvent event) {
        loadGames();
    }

    /** AppInfoManager's answer to ScanGamesEvent: one installed app per message, then ScanSizeState. */
    public void onEventMainThread(ProcessMessage message) {
        installed.add(message.getMessage().getPkgName());
    }

    public void onEventMainThread(ScanSizeState state) {
        loadGames();
    }

    private void loadGames() {
        PackageManager pm = getPackageManager();
        games.clear();
        for (String pkg : installed) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && pm.getLaunchIntentForPackage(pkg) != null
                        && GamePackageManager.isGame(this, pkg)) {
                    games.add(info);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Removed since the scan.
            }
        }
        emptyText.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** Kills the background apps first, then starts the game. */
    private void boostAndLaunch(ApplicationInfo game) {
        PackageManager pm = getPackageManager();
        Toast.makeText(this, getString(R.string.game_boosting, pm.getApplicationLabel(game)), Toast.LENGTH_SHORT).show();
        ToastUtil.getInstance().killProgress(this, new ToastUtil.KillCallback() {
            @Override
            public void onStatisticsFinish(int count, long size) {
            }

            @Override
            public void onKillFinish(long availBefore, long availAfter) {
            }
        });
        Intent launch = pm.getLaunchIntentForPackage(game.packageName);
        if (launch == null) {
            loadGames();
            return;
        }
        startActivity(launch);
    }

    private class GameAdapter extends ItemListAdapter<ApplicationInfo> {
        GameAdapter(List<ApplicationInfo> games) {
            super(games);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_game, parent, false);
            }
            ApplicationInfo game = getItem(position);
            PackageManager pm = getPackageManager();
            ((ImageView) convertView.findViewById(R.id.game_icon)).setImageDrawable(pm.getApplicationIcon(game));
            ((TextView) convertView.findViewById(R.id.game_name)).setText(pm.getApplicationLabel(game));
            return convertView;
        }
    }
}
