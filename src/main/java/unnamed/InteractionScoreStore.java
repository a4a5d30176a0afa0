/*
 * Keeps a per-id interaction score map that survives restarts through Java serialization to a
 * private file. The single instance loads the map and then divides every score by 1.3, so old
 * scores fade on each process start. reportInteraction adds 2.0 to an id at most once per session.
 * Changes reach the file only through saveScores, which clearSession calls after forgetting the
 * session's ids.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class InteractionScoreStore {

    /**
     * Raw map of Integer id to Double score, replaced wholesale by the loaded file.
     */
    private Map scores = new HashMap<Integer, Double>();
    /**
     * Ids already counted this session; held in memory only, never saved.
     */
    private ArrayList sessionInteractions = new ArrayList<Integer>();
    private ArrayList pendingIds = new ArrayList<Integer>();
    private static InteractionScoreStore instance;
    private static ReentrantLock lock = new ReentrantLock();
    private Context context;

    private InteractionScoreStore(Context context) {
        this.context = context;
        loadScores();
        decayScores();
    }

    /**
     * The lock makes concurrent first calls build one instance; the first caller's context is kept
     * and later arguments are ignored.
     */
    public static InteractionScoreStore getInstance(Context context) {
        lock.lock();
        if (instance == null) {

            instance = new InteractionScoreStore(context);
        }
        lock.unlock();
        return instance;
    }

    /**
     * A missing or unreadable file, as on first run, is printed and leaves the empty map in place.
     */
    private void loadScores() {

        File dir = context.getDir("data", Context.MODE_PRIVATE);
        File f = new File(dir, "map");
        try {
            ObjectInputStream input = new ObjectInputStream(new FileInputStream(f));

            scores = (Map) input.readObject();
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call divides every score in memory: 2.0 becomes about 1.54, and a second call makes it
     * about 1.18.
     */
    public void decayScores() {
        for (Map.Entry<Integer, Double> o : (Set<Map.Entry<Integer, Double>>) scores.entrySet()) {
            double nv = o.getValue() / 1.3;
            o.setValue(nv);
        }
    }

    public void reportInteraction(int id) {

        if (sessionInteractions.contains(id)) {
            Logger.e("CardsAI", "reportInteraction: Already intercated in current session.");
            return;
        }

        sessionInteractions.add(id);
        Logger.e("CardsAI", "reportInteraction: Interaction recorded " + id);


        // A new id starts at 2.0; a known one gains 2, so a decayed 1.54 becomes 3.54.
        if (!scores.containsKey(id))
            scores.put(id, 2.0);
        else {

            double prev = (double) scores.get(id);
            prev += 2;
            scores.put(id, prev);
        }
    }

    /**
     * Overwrites the whole file with the current map; I/O errors are printed, not thrown.
     */
    public void saveScores() {

        File dir = context.getDir("data", Context.MODE_PRIVATE);
        File f = new File(dir, "map");

        try {
            FileOutputStream fileOut = new FileOutputStream(f, false);
            ObjectOutputStream outputstream = new ObjectOutputStream(fileOut);
            outputstream.writeObject(scores);
            outputstream.flush();
            outputstream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clearSession() {
        sessionInteractions.clear();
        saveScores();
    }
}
