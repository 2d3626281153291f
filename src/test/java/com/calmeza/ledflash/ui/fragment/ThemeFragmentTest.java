/*
 * Walks the theme grid through its whole life: the seeded themes, choosing one, the three dialogs
 * a long click can open, deleting themes, and checking that the result survives a new activity and
 * a reopen of the Realm file. Positions in the grid follow the order of the stored themes.
 * current_theme in TinyDB holds the chosen position, so a delete before it must shift it. cell()
 * forces layout so any position can be clicked, and dialogMessage() reads the text of the newest
 * dialog.
 */
package com.calmeza.ledflash.ui.fragment;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmeza.ledflash.Device;
import com.calmeza.ledflash.R;
import com.calmeza.ledflash.model.ThemeCustom;
import com.calmeza.ledflash.realm.RealmController;
import com.calmeza.ledflash.ui.activity.MainActivity;
import com.calmeza.ledflash.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    @Test
    public void seedsChoosesAndDeletesThemes() throws Exception {
        MainActivity activity = Device.startWithKeyboardSelected();
        RecyclerView grid = activity.findViewById(R.id.rcvTheme);
        // Fourteen themes are seeded on first start, and position 0 starts out chosen.
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.viewSelected).getVisibility());

        cell(grid, 2).performClick();
        // A short idle lets the choice be saved and the grid redrawn before the checks.
        Device.idle(10);
        assertEquals(2, new TinyDB(activity).getInt("current_theme"));
        assertEquals(View.VISIBLE, cell(grid, 2).findViewById(R.id.viewSelected).getVisibility());
        assertEquals(View.INVISIBLE, cell(grid, 0).findViewById(R.id.viewSelected).getVisibility());

        cell(grid, 0).performLongClick();
        // Long-clicking a seeded theme is expected to show mess_default.
        assertEquals(activity.getString(R.string.mess_default), dialogMessage());

        for (int id = 15; id <= 17; id++) {
            // Ids 15 to 17 land at positions 14, 15 and 16, after the 14 seeded themes.
            RealmController.getInstance().copyToRealm(new ThemeCustom(id, "" + id, 0, "", 0, R.drawable.backgound_button_type_test,
                    Color.WHITE, Color.BLACK, false, "default1.png", R.drawable.up, R.drawable.emoji_ip_test,
                    R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip));
        }
        Device.idle(10);
        assertEquals(17, grid.getAdapter().getItemCount());
        cell(grid, 15).performClick();
        Device.idle(10);
        // Position 15 now holds id 16 and is chosen, so a long click asks about deleting the
        // current theme.
        cell(grid, 15).performLongClick();
        assertEquals(activity.getString(R.string.mess_delete_current), dialogMessage());
        cell(grid, 16).performLongClick();
        // Position 16 holds id 17, which is not chosen, so it gets the plain delete question; its
        // negative button is the one that deletes, as the count falls to 16.
        assertEquals(activity.getString(R.string.mess_delete), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle(10);
        assertEquals(16, grid.getAdapter().getItemCount());

        // Deleting a theme before the chosen one keeps the same theme chosen.
        cell(grid, 14).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle(10);
        assertEquals(15, grid.getAdapter().getItemCount());
        // Removing id 15 at position 14 moves the chosen id 16 from position 15 to 14, and
        // current_theme follows: 15 - 1 = 14.
        assertEquals(14, new TinyDB(activity).getInt("current_theme"));
        assertEquals(16, RealmController.getInstance().getAllTheme().get(14).getId());
        assertEquals(View.VISIBLE, cell(grid, 14).findViewById(R.id.viewSelected).getVisibility());

        // A fresh activity reads the same stored themes and shows 15.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle(10);
        assertEquals(15, ((RecyclerView) later.findViewById(R.id.rcvTheme)).getAdapter().getItemCount());

        // The Realm opened anew from a copy of its file holds the same themes.
        final File copy = new File(activity.getCacheDir(), "copy");
        copy.mkdirs();
        // default.realm is copied into cache/copy so a second Realm can open it.
        Files.copy(new File(activity.getFilesDir(), "default.realm").toPath(), new File(copy, "default.realm").toPath());
        // The wrapper redirects only getFilesDir, so init points the default file at the copy;
        // getDefaultInstance then sees a different file and opens a new Realm that reads it.
        Realm.init(new ContextWrapper(activity) {
            @Override
            public File getFilesDir() {
                return copy;
            }
        });
        assertEquals(15, Realm.getDefaultInstance().where(ThemeCustom.class).findAll().size());
    }

    private static View cell(RecyclerView grid, int position) {
        // scrollToPosition only records the target; the measure and layout that follow bind the
        // holder, and without them an off-screen position would give null.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogMessage() {
        // AlertDialog puts its message text in android.R.id.message, so this reads that view of
        // the newest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
