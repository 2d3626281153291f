/*
 * Part of the stand-in for Realm's Android library (see Realm.java).
 */
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
