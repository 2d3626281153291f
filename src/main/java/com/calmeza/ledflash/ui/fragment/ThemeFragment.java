/*
 * Shows the stored themes from Realm in a two-column grid. It tracks the chosen theme as an index
 * into those results and saves that index in TinyDB under "current_theme". A tap saves the index
 * and marks it in the adapter. A long press opens a dialog that either refuses the deletion or
 * asks for confirmation. A Realm change listener is added when the view is built and removed when
 * it is destroyed. It refreshes the grid whenever the results change, such as after a delete.
 */
package com.calmeza.ledflash.ui.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.adapter.ThemeAdapter;
import com.calmeza.ledflash.model.ThemeCustom;
import com.calmeza.ledflash.realm.RealmController;
import com.calmeza.ledflash.utils.TinyDB;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class ThemeFragment extends Fragment implements ThemeAdapter.onListenerTheme {
    /**
     * Live Realm results. Positions reported by the adapter are indexes into this list.
     */
    private RealmResults<ThemeCustom> listThemeCustom;
    private RecyclerView rcvTheme;
    private int selected = 0;
    private ThemeAdapter adapter;
    private TinyDB tinyDB;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_theme, container, false);
        listThemeCustom = RealmController.getInstance().getAllTheme();
        tinyDB = new TinyDB(getActivity());

        selected = tinyDB.getInt("current_theme");

        rcvTheme = root.findViewById(R.id.rcvTheme);
        rcvTheme.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ThemeAdapter(getActivity(), this);
        rcvTheme.setAdapter(adapter);
        adapter.update(listThemeCustom, selected);

        listThemeCustom.addChangeListener(new RealmChangeListener<RealmResults<ThemeCustom>>() {
            @Override
            public void onChange(RealmResults<ThemeCustom> themeCustoms) {
                // Passes the adapter's current selection rather than the stored one, so a choice
                // made during this session survives the refresh.
                adapter.update(themeCustoms, adapter.getSelected());
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the listener would keep updating an adapter whose view has been torn down.
        listThemeCustom.removeAllChangeListeners();
    }

    @Override
    public void onItemClickTheme(int position) {
        tinyDB.putInt("current_theme", position);
        adapter.setSelected(position);
    }

    @Override
    public void onItemLongClickTheme(int position) {
        ThemeCustom themeCustom = listThemeCustom.get(position);
        // The checks run in this order, so a default theme that is also the selected one gets the
        // default message.
        if (themeCustom.isDefault()) {
            showDialogNoDelete(getString(R.string.mess_default));
        } else if (position == adapter.getSelected()) {
            showDialogNoDelete(getString(R.string.mess_delete_current));
        } else {
            showDialogDelete(getString(R.string.mess_delete), themeCustom);

        }


    }

    private void showDialogNoDelete(String mess) {
        AlertDialog.Builder builder;

        // The Material dialog style exists only from Lollipop on, so older devices get the plain
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        // The button only closes the dialog, which AlertDialog does on its own.
        builder.setMessage(mess).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        }).show();
    }

    private void showDialogDelete(String mess, final ThemeCustom themeCustom) {
        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        // Here the positive button is labelled cancel and does nothing. The negative button is
        // labelled confirm and performs the deletion.
        builder.setMessage(mess).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        }).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deleting triggers the Realm change listener, which refreshes the grid. A theme
                // before the chosen one moves the chosen one up a place.
                int position = listThemeCustom.indexOf(themeCustom);
                // The index is read before this call because a deleted object is no longer part of
                // the results.
                RealmController.getInstance().deleteFromRealm(themeCustom);
                // Example: with theme 3 chosen, deleting theme 1 saves 2, so the same theme stays
                // chosen. Deleting a theme after the chosen one changes nothing.
                if (position < adapter.getSelected()) {
                    onItemClickTheme(adapter.getSelected() - 1);
                }
            }
        }).show();
    }
}
