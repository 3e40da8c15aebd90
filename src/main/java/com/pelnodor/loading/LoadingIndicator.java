/*
 * Centres a progress spinner in a container the caller supplies and makes that container visible
 * on construction; hide() removes every child of the container, not only the spinner, and sets it
 * to GONE.
 */
package com.pelnodor.loading;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/* shows a progress indicator in a container that covers the screen, until hide() */
public class LoadingIndicator {

    RelativeLayout container;

    public LoadingIndicator(RelativeLayout container) {
        this.container = container;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT with CENTER_IN_PARENT keeps the spinner at its own size in the middle of
        // the container.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(new ProgressBar(container.getContext()), params);
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
