package com.mirarel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.didion.jwnl.data.Synset;

/**
 * This is a process-wide map from a synset to its gloss synsets, with no eviction and no
 * synchronization.
 */
public class GlossTagCache {

    private static HashMap cache;
    private static GlossTagCache instance = null;

    /**
     * Private constructor.
     */
    private GlossTagCache() {
        // The static map is created here, so it exists only after init has run through addToCache,
        // getCache or dumpCache.
        cache = new HashMap();
    }

    /**
     * Initializes the object
     */
    private static void init() {
        instance = new GlossTagCache();
    }

    public static void addToCache(Synset synset, List<Synset> glossTag) {
        if (instance == null) {
            init();
        }
        cache.put(synset, glossTag);
    }

    public static List<Synset> getCache(Synset synset) {
        if (instance == null) {
            init();
        }
        // Null means the synset is not cached. Any list, even an empty one, means it is.
        return (List<Synset> ) cache.get(synset);
    }

    public static void dumpCache() {
        if (instance == null) {
            init();
        }
        System.out.println("------------------------------------------");
        System.out.println("------------------------------------------");
        System.out.println("---------- CACHE DUMP GLOSS TAG ----------");
        System.out.println("------------------------------------------");
        System.out.println("------------------------------------------");
        // The keys are copied to an array first, so the loop does not iterate the live key set.
        Object[] keys = cache.keySet().toArray();
        for (Object key : keys) {
            Synset synset = (Synset) key;
            System.out.println("------------------------------------------");
            System.out.println("Synset: " + synset.toString());
            List<Synset> lista = (List<Synset>) cache.get(key);
            if (lista instanceof ArrayList) {
                for (Synset s : lista) {
                    System.out.println("\t" + s.toString());
                }
            }

        }
    }
}
