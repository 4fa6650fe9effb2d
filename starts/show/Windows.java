package show;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import player.Player;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a start shows: the texts of each window on screen (activities, dialogs, pop-up windows) and
 * of each toast, printed, and a PNG of each window under target/windows/.
 */
public final class Windows {
    private static int shots;
    private static int toasts;

    /** The SDK starts' stage: the stand-in server up with the player's account (player1 / secret1), the screen in landscape, an app's activity. */
    public static Activity stage() {
        Player.account(StandInServer.start(), "player1", "secret1");
        System.out.println("[server] account player1 / secret1");
        RuntimeEnvironment.setQualifiers("+land");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The player logs in as player1 on the login window shown, and closes the safety prompt that follows. */
    public static void logIn() throws Exception {
        Player.logIn("player1", "secret1");
        Player.settle(500);
        show("logged in");
        Player.press("以后再说");
    }

    /** Prints and draws every window now on screen, and the toasts shown since the last call. */
    public static void show(String moment) throws IOException {
        File dir = new File("target/windows");
        if (dir.mkdirs() || shots == 0) {
            for (File old : dir.listFiles()) {
                old.delete();
            }
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getWidth() == 0 || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            File png = new File(dir, String.format("%02d-%s.png", ++shots, moment.replaceAll("\\W+", "_")));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[" + moment + "] window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle()
                    + ": " + texts(root, new ArrayList<String>()) + " -> " + png);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast toast = shown.get(toasts);
            Object text = toast.getView() != null ? texts(toast.getView(), new ArrayList<String>())
                    : ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("[" + moment + "] toast: " + text);
        }
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
