package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the AIR runtime's FREContext: an extension's context, which the runtime hands its activity
 * and whose status events it delivers to the script. Here the host (a start or a test) sets both fields.
 */
public abstract class FREContext {
    /** The activity the host runs the extension in. */
    public Activity activity;
    /** Where status events (code, level) go, as to the script's StatusEvent listener; none by default. */
    public BiConsumer<String, String> events = (code, level) -> { };

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        events.accept(code, level);
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
