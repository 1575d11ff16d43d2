/*
 * Stand-in for Realm Java (io.realm, realm-android-library). Realm's Android library runs on its
 * native core, which the JVM host (Robolectric) can't load, so this stand-in keeps only the members
 * the app calls; it really stores and queries the objects (see Realm).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the model classes that make up a Realm's schema (RealmConfiguration.Builder.modules).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {

    /**
     * The model classes of this module.
     */
    Class<?>[] classes() default {};

    /**
     * A library module: it takes only the classes it names, never all classes of the app.
     */
    boolean library() default false;
}
