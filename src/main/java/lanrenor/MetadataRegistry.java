/*
 * Keeps one EntityMetadata per class in a static map shared by the whole process; registering a
 * class again replaces its entry, and an unregistered class gives null.
 */
package lanrenor;

import java.util.HashMap;
import java.util.Map;

public class MetadataRegistry {

    private static Map<Class, EntityMetadata> metadataByClass = new HashMap<Class, EntityMetadata>();

    public static void register(Class classeAnotada, EntityMetadata metaDadosClasse) {
        metadataByClass.put(classeAnotada, metaDadosClasse);
    }

    public static EntityMetadata getMetadata(Class classeAnotada) {
        return metadataByClass.get(classeAnotada);
    }

}
