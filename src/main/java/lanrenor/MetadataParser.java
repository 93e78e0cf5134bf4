/*
 * Builds the EntityMetadata for an annotated class by reflection. It reuses metadata already
 * registered for the class in MetadataRegistry and registers newly built metadata only after a
 * successful parse. Parsing reads the Table annotation for the table name and schema, then walks
 * the class hierarchy from the topmost superclass down. Each Column field becomes a ColumnMapping,
 * and each FieldMarker field becomes an enum-backed mapping. Hash, Id and Unique on Column fields
 * also record the mapping as the hash field, the identifier or a unique column, and any broken
 * rule raises IntegrationRuntimeException.
 */
package lanrenor;

import java.lang.reflect.Field;

public class MetadataParser {
    
    private EntityMetadata metadata;
    
    public EntityMetadata getEntityMetadata() {
        return metadata;
    }
    
    public void setMetadata(EntityMetadata metaDadosClasse) {
        this.metadata = metaDadosClasse;
    }
    
    @SuppressWarnings("rawtypes")
    public MetadataParser(Class classeAnotada) throws IntegrationRuntimeException {
        
        // On a hit the registered object is reused as it is; only a miss builds new metadata.
        metadata = MetadataRegistry.getMetadata(classeAnotada);
        if (metadata == null) {
            metadata = new EntityMetadata();
            loadMetadata(classeAnotada);
            // Registration comes after loadMetadata, so if parsing throws, nothing is cached and
            // the next construction parses again.
            MetadataRegistry.register(classeAnotada, metadata);
        }
    }
    
    @SuppressWarnings("rawtypes")
    private void loadMetadata(Class classeAnotada) throws IntegrationRuntimeException {
        metadata.setEntityClass(classeAnotada);
        // The Table annotation is read before any field, so a class without it fails before its
        // fields are inspected.
        readTableAnnotation(classeAnotada);
        scanFields(classeAnotada);
        
        // Enum-backed mappings count toward this minimum as well as Column fields.
        if (metadata.getFields().size() == 0) {
            throw new IntegrationRuntimeException("É necessário anotar pelo menos um atributo da classe com @Campo, mapeando o mesmo para um campo da respectiva tabela");
        }
    }
    
    @SuppressWarnings("rawtypes")
    private void scanFields(Class classe) throws IntegrationRuntimeException {
        // Recursing into the superclass first puts inherited columns ahead of the subclass's own,
        // and lets the Hash and Id duplicate checks span the whole hierarchy. For example, a
        // subclass of Entity that declares its own Id fails, because Entity's Id is seen first.
        // Recursion stops at Object, whose superclass is null.
        Class superclass = classe.getSuperclass();
        if (superclass != null) {
            scanFields(superclass);
        }
        
        // getDeclaredFields includes private fields but not inherited ones, which the recursion
        // above covers.
        for (Field field : classe.getDeclaredFields()) {
            
            if (field.isAnnotationPresent(Column.class)) {
                // IDENTIFICA O NOME DA COLUNA
                Column annotation = field.getAnnotation(Column.class);
                
                String nome;
                // A name of "[unassigned]" falls back to the lowercased field name, so a field
                // createdAt becomes column createdat.
                if (annotation.name().equals("[unassigned]")) {
                    nome = field.getName().toLowerCase();
                } else {
                    nome = annotation.name();
                }
                
                // IDENTIFICA O TIPO DA COLUNA, PODENDO ACONTECER DE ELA REALIZAR INFERÊNCIA
                ColumnType columnType = new ColumnTypeResolver(field, annotation.type()).resolveType();
                
                // The mapping is built before the Hash, Id and Unique checks, so the field list
                // and those special slots all share the same object.
                ColumnMapping columnMapping = new ColumnMapping(nome, columnType, field);
                
                // IDENTIFICA SE A COLUNA SERÁ USADA PARA REALIZAR HASH
                if (field.isAnnotationPresent(Hash.class)) {
                    // Because inherited fields are scanned first, a second Hash anywhere in the
                    // hierarchy is caught here.
                    if (metadata.getHashField() != null) {
                        throw new IntegrationRuntimeException("Existe mais de um campo anotado com @Hash na definição da classe " + classe.getCanonicalName());
                    }
                    metadata.setHashField(columnMapping);
                    
                }
                
                // IDENTIFICA O ID (CHAVE PRIMÁRIA) DA TABELA
                if (field.isAnnotationPresent(Id.class)) {
                    Id idAnnotation = field.getAnnotation(Id.class);
                    if (metadata.getIdField() != null) {
                        throw new IntegrationRuntimeException("Existe mais de um campo anotado com @Id na definição da classe " + classe.getCanonicalName());
                    }
                    
                    // Only the identifier mapping takes its auto-increment flag from an
                    // annotation; other Column fields keep false.
                    columnMapping.setAutoIncrement(idAnnotation.autoIncrement());
                    metadata.setIdField(columnMapping);
                }
                
                if (field.isAnnotationPresent(Unique.class)) {
                    // A field may be unique and also the identifier or the hash, and every such
                    // list holds the one mapping.
                    metadata.getUniqueFields().add(columnMapping);
                }
                
                // Every Column field is added, including the hash and identifier mappings.
                metadata.getFields().add(columnMapping);
                
            } else if (field.isAnnotationPresent(FieldMarker.class)) {
                
                // FieldMarker is accepted only on fields whose declared type is an enum.
                if (!field.getType().isEnum()) {
                    throw new IntegrationRuntimeException("O atributo " + field.getName() + " foi anotado com " +
                    "@EnumPersistente, mas seu tipo não é um Enum.");
                }
                
                // Resolve a coluna para o Enum
                metadata.getFields().add(resolveEnumColumn(classe, field, field.getType()));
                
                // Se o Enum foi anotado como Hash ou Id, ocorrerá erro
                if (field.isAnnotationPresent(Hash.class) ||
                        field.isAnnotationPresent(Id.class)) {
                    // This check runs after the mapping was added, but the exception aborts the
                    // parse, so the partial metadata is never registered.
                    throw new IntegrationRuntimeException("O atributo " + field.getName() + " foi definido como " +
                    "EnumPersistente, não podendo ser anotado com @Id ou @Hash.");
                }
            }
        }
    }
    
    @SuppressWarnings("rawtypes")
    private void readTableAnnotation(Class classe) throws IntegrationRuntimeException {
        
        if (classe.isAnnotationPresent(Table.class)) {
            Table annotation = (Table) classe.getAnnotation(Table.class);
            
            String nome = annotation.name();
            if (nome.equals("[unassigned]")) {
                // The default table name is the lowercased simple class name, so class Customer
                // maps to table customer.
                nome = classe.getSimpleName().toLowerCase();
            }
            metadata.setTableName(nome);
            // The annotation's description element is stored as the schema.
            metadata.setSchema(annotation.description());
            
        } else {
            throw new IntegrationRuntimeException("É necessário anotar a classe com @Tabela, informando os dados da tabela para onde a classe será mapeada");
        }
    }
    
    @SuppressWarnings("rawtypes")
    private ColumnMapping resolveEnumColumn(Class classeAnotada, Field field,
        Class classeEnum) throws IntegrationRuntimeException {
        // Scans the enum type's declared fields, which include its constants, and uses the first
        // one with a Column annotation. Unlike plain columns, a name of "[unassigned]" keeps the
        // field's original case here.
        Field[] declaredFields = classeEnum.getDeclaredFields();
        Column annotation;
        int i = 0;
        do {
            annotation = declaredFields[i].getAnnotation(Column.class);
            
            if (annotation != null) {
                String name;
                
                if (annotation.name().equals("[unassigned]")) {
                    name = declaredFields[i].getName();
                } else {
                    name = annotation.name();
                }
                
                // The enum's annotated field is checked against the annotation, not the entity's
                // enum-typed field.
                ColumnType columnType = new ColumnTypeResolver(declaredFields[i], annotation.type()).resolveType();
                
                // The entity's attribute is passed as field and the enum's annotated field as
                // enumField.
                return new ColumnMapping(name, columnType, field, declaredFields[i]);
            }
            i++;
        } while (i < declaredFields.length && annotation == null);
        
        // Reached only when none of the enum's declared fields carries Column.
        throw new IntegrationRuntimeException("O atributo " + field.getName() + " foi definido como EnumPersistente, " +
        "mas seu tipo Enum não possui nenhum atributo anotado com @Campo.");
    }
    
}
