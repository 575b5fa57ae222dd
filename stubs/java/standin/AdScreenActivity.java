/*
 * Part of the ad SDK stand-ins (com.kwad, com.zm.fissionsdk): the screen of its own in which a
 * full-screen interstitial shows, as the networks' own ad activities do, so the ad stays when the
 * activity that asked for it finishes. The ad lays its view over the screen once the screen is
 * created and finishes the screen when it closes; a screen without its ad closes at once.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class AdScreenActivity extends Activity {
    static final Map<String, Consumer<Activity>> shows = new ConcurrentHashMap<>();

    /** Starts a screen from the context's application; show lays the ad over it once it is created. */
    public static void open(Context context, Consumer<Activity> show) {
        String key = UUID.randomUUID().toString();
        shows.put(key, show);
        context.getApplicationContext().startActivity(new Intent(context, AdScreenActivity.class)
                .putExtra("show", key).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Consumer<Activity> show = shows.remove(String.valueOf(getIntent().getStringExtra("show")));
        if (show == null) {
            finish();
            return;
        }
        show.accept(this);
    }
}
