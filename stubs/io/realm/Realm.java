/*
 * Stand-in for Realm's Android library, whose native core does not load on these machines: only
 * the members that this app calls. The default Realm keeps every object in one file,
 * default.realm in the app's files folder, written at each committed transaction and read when
 * the Realm is opened.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Realm {
    private static File defaultFile;
    private static Realm defaultInstance;

    private final File file;
    private final HashMap<String, ArrayList<RealmObject>> tables;
    final List<RealmResults<?>> observed = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private Realm(File file) {
        this.file = file;
        if (!file.exists()) {
            tables = new HashMap<>();
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            tables = (HashMap<String, ArrayList<RealmObject>>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.realm = this;
            }
        }
    }

    public static synchronized void init(Context context) {
        defaultFile = new File(context.getFilesDir(), "default.realm");
    }

    /**
     * The one open Realm of the file that init named.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null || !defaultInstance.file.equals(defaultFile)) {
            defaultInstance = new Realm(defaultFile);
        }
        return defaultInstance;
    }

    /**
     * Writes apply at once; commitTransaction saves them and tells the live results.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
        for (RealmResults<?> results : new ArrayList<>(observed)) {
            results.notifyListeners();
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        object.realm = this;
        table(object.getClass()).add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    List<RealmObject> table(Class<?> clazz) {
        ArrayList<RealmObject> table = tables.get(clazz.getName());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz.getName(), table);
        }
        return table;
    }

    void remove(RealmObject object) {
        table(object.getClass()).remove(object);
    }
}
