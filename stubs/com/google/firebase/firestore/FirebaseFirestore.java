/*
 * Documents sit in one shared map keyed by path; set() writes at once and returns a finished task,
 * where Firestore writes asynchronously, and get() returns a plain list, not a Task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Replacement for Cloud Firestore: in memory; set() keeps a copy of the object as it is then. */
public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    private final Map<String, Snapshot> documents = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }

    /** A document as it was set, and when (milliseconds). */
    public record Snapshot(String id, JsonObject data, long setMillis) {
    }

    public class CollectionReference {
        private final String path;

        CollectionReference(String path) {
            this.path = path;
        }

        public DocumentReference document(String id) {
            return new DocumentReference(path + "/" + id, id);
        }

        /** The documents set in this collection. */
        public List<Snapshot> get() {
            List<Snapshot> snapshots = new ArrayList<>();
            documents.forEach((documentPath, snapshot) -> {
                if (documentPath.equals(path + "/" + snapshot.id()))
                    snapshots.add(snapshot);
            });
            return snapshots;
        }
    }

    public class DocumentReference {
        private final String path;
        private final String id;

        DocumentReference(String path, String id) {
            this.path = path;
            this.id = id;
        }

        public CollectionReference collection(String name) {
            return new CollectionReference(path + "/" + name);
        }

        public Task<Void> set(Object data) {
            documents.put(path, new Snapshot(id, gson.toJsonTree(data).getAsJsonObject(), System.currentTimeMillis()));
            return new Task<>(null);
        }
    }
}
