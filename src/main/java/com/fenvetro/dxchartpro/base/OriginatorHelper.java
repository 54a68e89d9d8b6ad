/*
 * Captures and restores the state of objects whose class carries Originator, by reading fields
 * marked OriginatorState through reflection, walking up through superclasses and down into fields
 * whose declared type is itself an originator. getState builds a UniversalMemento, which copies
 * those values once, keyed by a dotted path of field names plus the Field, so the same Field
 * reached along two paths is kept apart. restore writes stored copies back, skipping excluded
 * groups and unchanged values, then notifies each changed object that is an ObservableModel.
 * getChangedGroups compares the snapshot with live values and collects the groups that differ.
 */
package com.fenvetro.dxchartpro.base;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;

public final class OriginatorHelper {

    /**
     * Throws on every call, reflective ones included, so the class is only used through its static
     * methods.
     */
    private OriginatorHelper() {
        throw new IllegalAccessError();
    }

    /**
     * Returns null for null or unannotated objects; otherwise the copy is taken now, so later
     * edits to the object are not part of it.
     */
    public static Memento getState(Object obj) {
        return hasState(obj) ? new UniversalMemento(obj) : null;
    }

    public static boolean hasState(Object obj) {
        // Only the runtime class is checked; an annotation on a superclass counts only if
        // Originator is declared Inherited.
        return obj != null && obj.getClass().isAnnotationPresent(Originator.class);
    }

    private static class UniversalMemento implements Memento {

        private final Object originator;

        /**
         * Holds an entry for every annotated field at every depth, including a nested originator
         * field itself as well as the fields inside it, each value copied by cloneObject at
         * construction.
         */
        private final Map<QualifiedField, Object> fieldsMap = new HashMap<>();

        private UniversalMemento(@Nonnull Object originator) {
            this.originator = originator;
            saveFields(originator, fieldsMap);
        }

        @Override
        public void restore() {
            restoreFields(originator, fieldsMap, Collections.emptySet());
        }

        @Override
        public void restore(Object originator, Collection<String> excludeGroups) {
            Set<String> excludeGroupSet =
                    excludeGroups == null ? Collections.emptySet() : new HashSet<>(excludeGroups);
            restoreFields(originator, fieldsMap, excludeGroupSet);
        }

        @Override
        public Set<String> getChangedGroups() {
            Set<String> result = new HashSet<>();
            findChangedGroups(originator, QualifiedField.EMPTY_QUALIFIER, result);
            return result;
        }

        private void findChangedGroups(Object object,
                                       String objectQualifier,
                                       Set<String> groups) {
            // SHALLOW visits only this object's own annotated fields; nesting is reached here by
            // recursion, and only when a value actually differs.
            processFields(object, objectQualifier, (obj, objField) -> {
                Field field = objField.getField();
                if (field.isAnnotationPresent(OriginatorState.class)) {
                    OriginatorState originatorState = field.getAnnotation(OriginatorState.class);
                    // Once a group is known to have changed, its other fields are not compared
                    // again.
                    if (!groups.contains(originatorState.group())) {
                        Object storedValue = fieldsMap.get(objField);
                        Object currentValue = getFieldValue(obj, field);
                        if (!areEquals(storedValue, currentValue)) {
                            // When both values exist and the live one is an originator, the search
                            // goes into its fields instead of marking the whole group, so only the
                            // inner groups that really changed are reported.
                            if (storedValue != null
                                    && currentValue != null
                                    && currentValue.getClass().isAnnotationPresent(Originator.class)) {
                                String fieldQualifier = getFieldQualifier(objectQualifier, field);
                                findChangedGroups(currentValue, fieldQualifier, groups);
                            } else {
                                // Reached for plain values, for a field that became null or was
                                // null before, and for a live value whose class is not an
                                // originator.
                                groups.add(originatorState.group());
                            }
                        }
                    }
                }
            }, ProcessMode.SHALLOW);
        }

        private static void saveFields(Object object,
                                       Map<QualifiedField, Object> fieldsMap) {
            // DEEP records originator-typed fields and also the fields inside their current
            // values. Example: a field style holding an originator with field color gives keys
            // ("", style) and ("style.", color).
            processFields(object, QualifiedField.EMPTY_QUALIFIER,
                    (obj, objField) -> fieldsMap.put(objField, cloneFieldValue(obj, objField.getField())),
                    ProcessMode.DEEP);
        }

        private static void restoreFields(Object object,
                                          Map<QualifiedField, Object> fieldsMap,
                                          Set<String> excludeGroups) {
            // Objects are collected first and notified only after every field is written, so
            // listeners see the whole restored state; an object appears once for each field of it
            // that changed.
            Collection<Object> changedObjects = new ArrayList<>();
            processFields(object, QualifiedField.EMPTY_QUALIFIER, (obj, objField) -> {
                // containsKey skips fields absent from the snapshot, such as those inside a nested
                // originator that was null when the copy was taken but is set now.
                if (!hasOriginatorStateGroups(objField.getField(), excludeGroups)
                        && fieldsMap.containsKey(objField)
                        && setFieldValue(obj, objField.getField(), cloneObject(fieldsMap.get(objField)))) {
                    changedObjects.add(obj);
                }
            }, ProcessMode.LEAF);
            changedObjects.forEach(OriginatorHelper::fireModelChanged);
        }

        private static void processFields(Object object,
                                          String objectQualifier,
                                          BiConsumer<Object, QualifiedField> processField,
                                          ProcessMode processMode) {
            // Null values end the recursion, so null nested originators are skipped.
            if (object == null) {
                return;
            }
            Class<?> originatorClass = object.getClass();
            // Fields of the runtime class are visited first, then those of each superclass up to
            // Object.
            while (originatorClass != null) {
                for (Field field : originatorClass.getDeclaredFields()) {
                    if (field.isAnnotationPresent(OriginatorState.class)) {
                        // Decided by the declared type, so a field whose declared type lacks the
                        // annotation is handled as a plain value even when it holds an originator.
                        boolean isOriginatorField =
                                field.getType().isAnnotationPresent(Originator.class);
                        if (!isOriginatorField || ProcessMode.LEAF != processMode) {
                            processField.accept(object, QualifiedField.create(objectQualifier, field));
                        }
                        if (ProcessMode.DEEP == processMode || ProcessMode.LEAF == processMode) {
                            Object fieldValue = getFieldValue(object, field);
                            if (fieldValue != null && isOriginatorField) {
                                String fieldQualifier =
                                        getFieldQualifier(objectQualifier, field);
                                processFields(fieldValue, fieldQualifier, processField, processMode);
                            }
                        }
                    }
                }
                originatorClass = originatorClass.getSuperclass();
            }
        }

        private static boolean hasOriginatorStateGroups(AnnotatedElement field, Collection<String> groups) {
            boolean result = false;
            if (field.isAnnotationPresent(OriginatorState.class)) {
                OriginatorState originatorState = field.getAnnotation(OriginatorState.class);
                result = groups.contains(originatorState.group());
            }
            return result;
        }

        private static String getFieldQualifier(String objectQualifier, Member field) {
            // Example: the empty qualifier and field style give "style."; then "style." and field
            // font give "style.font.". The trailing dot keeps "a.bc." apart from "ab.c.".
            return (objectQualifier == null ? QualifiedField.EMPTY_QUALIFIER : objectQualifier) + field.getName() + '.';
        }

        /**
         * Returns true only when a write happened, which restoreFields uses to choose the objects
         * to notify.
         */
        private static boolean setFieldValue(Object obj, Field field, Object value) {
            try {
                Object fieldValue = getFieldValue(obj, field);
                boolean changed = false;
                if (!areEquals(fieldValue, value)) {
                    field.setAccessible(true);
                    field.set(obj, value);
                    changed = true;
                }
                return changed;
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(obj.getClass().getCanonicalName() + '.' + field.getName());
            }
        }

        private static Object cloneFieldValue(Object obj, Field field) {
            return cloneObject(getFieldValue(obj, field));
        }

        private static boolean areEquals(Object value1, Object value2) {
            return (value1 == null && value2 == null) || (value1 != null && value1.equals(value2));
        }

        private static Object getFieldValue(Object obj, Field field) {
            try {
                field.setAccessible(true);
                return field.get(obj);
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(obj.getClass().getCanonicalName() + '.' + field.getName());
            }
        }

        private static Object cloneObject(Object obj) {
            // Arrays, primitive ones included, get a new array of the same component type and
            // length; object elements are shared, not copied.
            if (obj != null && obj.getClass().isArray()) {
                int length = Array.getLength(obj);
                Object copy = Array.newInstance(obj.getClass().getComponentType(), length);
                System.arraycopy(obj, 0, copy, 0, length);
                return copy;
            }
            try {
                // Cloneable objects are copied through a public clone method found by reflection,
                // and a class without one ends in IllegalAccessError; anything else, such as
                // strings or boxed numbers, is kept as the same reference.
                return obj instanceof Cloneable ? obj.getClass().getMethod("clone").invoke(obj) : obj;
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                throw new IllegalAccessError();
            }
        }
    }

    private static void fireModelChanged(Object model) {
        // Objects that are not ObservableModel get their fields restored without any notification.
        if (model instanceof ObservableModel) {
            ((ObservableModel) model).fireModelChanged();
        }
    }

    /**
     * SHALLOW visits one object's fields; DEEP visits every depth including nested originator
     * fields; LEAF visits every depth but skips fields whose type is an originator.
     */
    private enum ProcessMode {
        SHALLOW,
        DEEP,
        LEAF
    }

    private static class QualifiedField {

        private static final String EMPTY_QUALIFIER = "";

        private final String qualifier;
        private final Field field;

        public static QualifiedField create(String qualifier, @Nonnull Field field) {
            // Null qualifiers become empty, so equals and hashCode never meet null.
            return new QualifiedField(qualifier == null ? EMPTY_QUALIFIER : qualifier, field);
        }

        private QualifiedField(@Nonnull String qualifier, @Nonnull Field field) {
            this.qualifier = qualifier;
            this.field = field;
        }

        public Field getField() {
            return field;
        }

        @Override
        public String toString() {
            return "QualifiedField{" +
                    "qualifier='" + qualifier + '\'' +
                    ", field=" + field +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof QualifiedField)) return false;
            QualifiedField that = (QualifiedField) o;
            if (!qualifier.equals(that.qualifier)) return false;
            return field.equals(that.field);
        }

        @Override
        public int hashCode() {
            int result = qualifier.hashCode();
            result = 31 * result + field.hashCode();
            return result;
        }
    }
}
