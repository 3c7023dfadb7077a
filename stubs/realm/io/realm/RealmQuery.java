/*
 * Stand-in for Realm Java's RealmQuery (stubs/, see Realm): filters and sorts one class's table
 * each time it is read.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean matches(Object fieldValue);
    }

    private final Class<E> m_class;
    private final List<String> m_fields = new ArrayList<>();
    private final List<Condition> m_conditions = new ArrayList<>();
    private String m_sortField;
    private Sort m_sortOrder;

    RealmQuery(Class<E> clazz) {
        m_class = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalToNumber(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalToNumber(fieldName, value);
    }

    private RealmQuery<E> equalToNumber(String fieldName, final Number value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return Objects.equals(longValue(fieldValue), longValue(value));
            }
        });
    }

    private static Long longValue(Object number) {
        return number == null ? null : ((Number) number).longValue();
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                if (fieldValue instanceof String) {
                    return !((String) fieldValue).isEmpty();
                }
                // Any value that is not a String or a Collection, such as a byte array, counts as
                // empty in this stub, whereas Realm's isNotEmpty also matches non-empty byte
                // arrays.
                return fieldValue instanceof Collection && !((Collection<?>) fieldValue).isEmpty();
            }
        });
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        m_sortField = fieldName;
        m_sortOrder = sortOrder;
        return this;
    }

    /** Live results: each read runs the query again. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> results = evaluate();
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Unlike Realm, which throws IllegalArgumentException for an unknown field name while the
     * query is being built, this stub records the name unchecked, so a bad name fails only when
     * the query is evaluated.
     */
    private RealmQuery<E> add(String fieldName, Condition condition) {
        m_fields.add(fieldName);
        m_conditions.add(condition);
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> results = new ArrayList<>();
        rows:
        for (RealmObject row : Realm.table(m_class)) {
            for (int i = 0; i < m_conditions.size(); i++) {
                if (!m_conditions.get(i).matches(value(row, m_fields.get(i)))) {
                    continue rows;
                }
            }
            results.add((E) row);
        }
        if (m_sortField != null) {
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                @SuppressWarnings({"rawtypes"})
                public int compare(E a, E b) {
                    return ((Comparable) value(a, m_sortField)).compareTo(value(b, m_sortField));
                }
            };
            Collections.sort(results, m_sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        return results;
    }

    private Object value(Object row, String fieldName) {
        for (Field field : Realm.storedFields(m_class)) {
            if (field.getName().equals(fieldName)) {
                return Realm.read(field, row);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
