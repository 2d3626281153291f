/*
 * Part of the stand-in for Realm's Android library (see Realm.java): a stored object.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    transient Realm realm;

    public final void deleteFromRealm() {
        realm.remove(this);
    }
}
