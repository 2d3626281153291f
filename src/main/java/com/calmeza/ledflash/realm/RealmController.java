package com.calmeza.ledflash.realm;

import android.content.Context;

import com.calmeza.ledflash.model.ThemeCustom;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The themes in the default Realm. Every with() shares the one Realm kept for the app's files
 * folder, so the screen's live results also see the keyboard's and the other screens' writes.
 */
public class RealmController {
    private static RealmController instance;
    private final Realm realm;

    private RealmController(Context context) {
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with(Context context) {
        instance = new RealmController(context);
        return instance;
    }

    public static RealmController getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    public void copyToRealm(ThemeCustom themeCustom) {
        realm.beginTransaction();
        realm.copyToRealm(themeCustom);
        realm.commitTransaction();
    }

    public RealmResults<ThemeCustom> getAllTheme() {
        return realm.where(ThemeCustom.class).findAll();
    }

    public void deleteFromRealm(ThemeCustom themeCustom) {
        realm.beginTransaction();
        themeCustom.deleteFromRealm();
        realm.commitTransaction();
    }
}
