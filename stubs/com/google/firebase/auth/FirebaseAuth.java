/*
 * The user comes from system properties; without auth.email the email is empty, where Firebase can
 * return null.
 */
package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication (sign-in): the user is the property auth.uid, or nobody.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("auth.uid", "");
        return uid.isEmpty() ? null : new FirebaseUser(uid, System.getProperty("auth.email", ""));
    }

    public static class FirebaseUser {
        private final String uid;
        private final String email;

        FirebaseUser(String uid, String email) {
            this.uid = uid;
            this.email = email;
        }

        public String getUid() {
            return uid;
        }

        public String getEmail() {
            return email;
        }
    }
}
