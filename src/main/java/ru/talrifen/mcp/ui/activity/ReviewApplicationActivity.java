/*
 * Asks the user to rate the app with like or dislike buttons. Like opens the app's store page if
 * some app can handle that intent. It then logs the tap, turns off feedback notifications and
 * closes; if no app can handle the intent, nothing happens. Dislike records the app version as
 * negatively reviewed, opens the message screen, logs and closes. Every onDestroy postpones the
 * next notification, including destroys that follow either button.
 */
package ru.talrifen.mcp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dmitriy.tarasov.android.intents.IntentUtils;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.dependency.DependencyGraph;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.feedback.FeedbackManager;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;

public class ReviewApplicationActivity extends BaseSlidingActivity {
    public static final String TAG = ReviewApplicationActivity.class.getSimpleName();
    private FeedbackManager feedbackManager;

    {
        // The instance initializer runs during construction, before onCreate, so feedbackManager
        // is ready for the listeners and onDestroy.
        DependencyGraph depGraph = DependencyGraphContainer.graph();
        feedbackManager = depGraph.getFeedbackManager();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ReviewApplicationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_application);
        ImageView like = (ImageView) findViewById(R.id.like);
        ImageView dislike = (ImageView) findViewById(R.id.dislike);
        like.setOnClickListener(view -> {
            Intent playStoreIntent = IntentUtils.openPlayStore(ReviewApplicationActivity.this);
            // When no app resolves the store intent, the tap is ignored and the screen stays open.
            if (IntentUtils.isIntentAvailable(ReviewApplicationActivity.this, playStoreIntent)) {
                startActivity(playStoreIntent);
                AnalyticsMethods.rateapplication_ratebuttonclick_store("like");
                feedbackManager.disableNotifications();
                finish();
            }
        });
        dislike.setOnClickListener(view -> {
            feedbackManager.saveNegativeReviewAppVersion();
            // Passes a fixed destination tag to the message screen.
            SendMessageActivity.start(ReviewApplicationActivity.this, "to_hockeyapp");
            AnalyticsMethods.rateapplication_ratebuttonclick_hockey("dislike");
            finish();
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including after like or dislike.
        feedbackManager.postponeNotification();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like back and closes the screen.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TF.Rate";
    }
}
