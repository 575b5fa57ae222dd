/*
 * Stand-in for the downloader library's default store (the library can't be had): keeps each
 * entry's URL, path and status in the app's SharedPreferences, keyed by the entry's id.
 */
package downloadstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.dcloud.android.downloader.domain.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import downloadconfig.DownloadConfig;

public class DefaultDownloadStorage implements DownloadStorage {

    private final SharedPreferences preferences;

    public DefaultDownloadStorage(Context context, DownloadConfig config) {
        this.preferences = context.getSharedPreferences("download_infos", Context.MODE_PRIVATE);
    }

    @Override
    public List findAll() {
        List infos = new ArrayList();
        for (Object value : preferences.getAll().values()) {
            try {
                JSONObject json = new JSONObject((String) value);
                DownloadInfo info = new DownloadInfo(json.getString("uri"), json.getString("path"));
                info.setStatus(json.getInt("status"));
                infos.add(info);
            } catch (JSONException e) {
                // an unreadable entry is skipped
            }
        }
        return infos;
    }

    @Override
    public void initialize() {
        // SharedPreferences need no set-up
    }

    @Override
    public void createOrUpdate(DownloadInfo downloadInfo) {
        try {
            JSONObject json = new JSONObject()
                    .put("uri", downloadInfo.getUri())
                    .put("path", downloadInfo.getPath())
                    .put("status", downloadInfo.getStatus());
            preferences.edit().putString(downloadInfo.getId(), json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void delete(DownloadInfo downloadInfo) {
        preferences.edit().remove(downloadInfo.getId()).apply();
    }
}
