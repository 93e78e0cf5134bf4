/*
 * Base for mappers tied to one annotated class. The constructor parses or reuses that class's
 * metadata and builds a reflection accessor for it, and the table name and schema are read from
 * that metadata.
 */
package lanrenor;

public abstract class EntityMapper  {
    
    private MetadataParser metadata;
    private ReflectionAccessor accessor;
    
    public EntityMapper(Class classeAnotada) throws IntegrationRuntimeException {
        
        try {
            metadata = new MetadataParser(classeAnotada);
            accessor = new ReflectionAccessor(classeAnotada);
            
        } catch (IntegrationRuntimeException e) {
            // Wraps failures from either constructor call in a fixed message and keeps the
            // original as the cause.
            throw new IntegrationRuntimeException(ErrorMessage.MSG_INT_ERRO_PARSER_CLASSE_ANOTADA, e);
        }
    }
    
    public String getTableName() {
        return metadata.getEntityMetadata().getTableName();
    }
    
    public String getSchema() {
        return metadata.getEntityMetadata().getSchema();
    }
    
    protected MetadataParser getMetadata() {
        return metadata;
    }
    
    protected ReflectionAccessor getAccessor() {
        return accessor;
    }
    
}
