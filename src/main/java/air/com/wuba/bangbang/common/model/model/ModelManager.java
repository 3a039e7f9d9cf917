package air.com.wuba.bangbang.common.model.model;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user's models, by name. */
public class ModelManager {

    private static ModelManager instance;
    /**
     * Keyed by the registered names, such as "file", "msg", "user" and "web".
     */
    private final Map<String, Object> models = new HashMap<String, Object>();

    /**
     * Synchronized so concurrent first calls get the same instance.
     */
    public static synchronized ModelManager getInstance() {
        if (instance == null) {
            instance = new ModelManager();
        }
        return instance;
    }

    public synchronized void addModel(String name, Object model) {
        // Adding under a name already used replaces the earlier model.
        models.put(name, model);
    }

    public synchronized Object getModel(String name) {
        return models.get(name);
    }
}
