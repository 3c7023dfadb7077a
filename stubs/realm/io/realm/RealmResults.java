/*
 * Stand-in for Realm Java's RealmResults (stubs/, see Realm): live results that show what the
 * store holds when they are read.
 */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> m_query;

    RealmResults(RealmQuery<E> query) {
        m_query = query;
    }

    @Override
    public E get(int index) {
        return m_query.evaluate().get(index);
    }

    @Override
    public int size() {
        return m_query.evaluate().size();
    }
}
