/*
 * Decides which column type a reflected field maps to. A static table, filled once when the class
 * loads, lists for each Java type's simple name the column types that type may take, with the
 * first as the default. resolveType returns the annotated type when it appears in the field's
 * list, infers the first entry when the annotation is UNASSIGNED, and throws
 * IntegrationRuntimeException otherwise. Lookups use Class.getSimpleName, so a primitive field
 * such as int finds no entry.
 */
package lanrenor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnTypeResolver {
    
    /**
     * Keyed by simple class name and written only in the static block below.
     */
    private static Map<String, List<ColumnType>> typesByJavaType;
    private Field field;
    private ColumnType annotatedType;
    
    static {
        
        typesByJavaType = new HashMap<String, List<ColumnType>>();
        
        // Order matters: the first type in each list is what inferDefaultType and defaultType
        // return, so a bare String maps to VARCHAR and a bare Date maps to DATE.
        List<ColumnType> listaEnumString = new ArrayList<ColumnType>();
        listaEnumString.add(ColumnType.VARCHAR);
        listaEnumString.add(ColumnType.CHAR);
        listaEnumString.add(ColumnType.CLOB);
        typesByJavaType.put("String", listaEnumString);
        
        List<ColumnType> listaEnumInteger = new ArrayList<ColumnType>();
        listaEnumInteger.add(ColumnType.INTEGER);
        typesByJavaType.put("Integer", listaEnumInteger);
        
        List<ColumnType> listaEnumShort = new ArrayList<ColumnType>();
        listaEnumShort.add(ColumnType.SMALLINT);
        typesByJavaType.put("Short", listaEnumShort);
        
        List<ColumnType> listaEnumLongInt = new ArrayList<ColumnType>();
        listaEnumLongInt.add(ColumnType.BIGINT);
        typesByJavaType.put("Long", listaEnumLongInt);
        
        List<ColumnType> listaEnumDouble = new ArrayList<ColumnType>();
        listaEnumDouble.add(ColumnType.DOUBLE);
        typesByJavaType.put("Double", listaEnumDouble);
        
        List<ColumnType> listaEnumFloat = new ArrayList<ColumnType>();
        listaEnumFloat.add(ColumnType.REAL);
        typesByJavaType.put("Float", listaEnumFloat);
        
        List<ColumnType> listaEnumDate = new ArrayList<ColumnType>();
        listaEnumDate.add(ColumnType.DATE);
        listaEnumDate.add(ColumnType.TIMESTAMP);
        listaEnumDate.add(ColumnType.TIME);
        // Any class whose simple name is Date matches this entry, so both java.util.Date and
        // java.sql.Date do.
        typesByJavaType.put("Date", listaEnumDate);
        
        List<ColumnType> listaEnumBigDecimal = new ArrayList<ColumnType>();
        listaEnumBigDecimal.add(ColumnType.DECIMAL);
        typesByJavaType.put("BigDecimal", listaEnumBigDecimal);
        
        List<ColumnType> listaEnumBlob = new ArrayList<ColumnType>();
        listaEnumBlob.add(ColumnType.BLOB);
        typesByJavaType.put("Blob", listaEnumBlob);
        
        List<ColumnType> listaEnumBoolean = new ArrayList<ColumnType>();
        listaEnumBoolean.add(ColumnType.BOOLEAN);
        typesByJavaType.put("Boolean", listaEnumBoolean);
        
    }
    
    public ColumnTypeResolver(Field atributo, ColumnType anotacaoTipoCampo) {
        this.field = atributo;
        this.annotatedType = anotacaoTipoCampo;
    }
    
    public ColumnType resolveType() throws IntegrationRuntimeException {
        
        // UNASSIGNED means no type was chosen, so one is inferred. Any other value must be listed
        // for the field's Java type.
        if (annotatedType == ColumnType.UNASSIGNED) {
            return inferDefaultType();
        } else {
            if (isTypeCompatible()) {
                return annotatedType;
            } else {
                throw new IntegrationRuntimeException("O tipo java do atributo " +
                        field.getName() + " " +
                        "não corresponde ao tipo mapeado para o banco através da anotação @Campo");
            }
        }
    }
    
    /**
     * Example: a String field annotated CLOB finds [VARCHAR, CHAR, CLOB] and returns true, while
     * the same field annotated INTEGER returns false. A Java type with no entry is never
     * compatible.
     */
    public boolean isTypeCompatible() {
        
        String tipo = field.getType().getSimpleName();
        List<ColumnType> listaTiposValidos = typesByJavaType.get(tipo);
        if (listaTiposValidos == null) {
            return false;
        }
        boolean tipoAtributoCompativelComTipoJava = false;
        for (ColumnType tipoValido : listaTiposValidos) {
            if (tipoValido == annotatedType) {
                tipoAtributoCompativelComTipoJava = true;
                break;
            }
        }
        
        return tipoAtributoCompativelComTipoJava;
    }
    
    /**
     * The first column type listed for a Java type, or null when the type has no entry.
     */
    static ColumnType defaultType(Class tipoJava) {
        // Unlike inferDefaultType, this works from any class rather than the resolver's field, and
        // it reports a missing entry as null instead of throwing.
        List<ColumnType> listaTiposValidos = typesByJavaType.get(tipoJava.getSimpleName());
        return listaTiposValidos == null ? null : listaTiposValidos.get(0);
    }
    
    public ColumnType inferDefaultType() throws IntegrationRuntimeException {
        
        String tipo = field.getType().getSimpleName();
        List<ColumnType> listaTiposValidos = typesByJavaType.get(tipo);
        // Throws when the field's type name has no entry, for example a primitive long or a custom
        // class. Otherwise a Long field yields BIGINT.
        if (listaTiposValidos == null) {
            throw new IntegrationRuntimeException("O tipo java do atributo " +
                    field.getName() + " " +
                    "anotado com @Campo não corresponde a nenhum tipo no Banco. " +
                    "Redefina o tipo de acordo com a api deste componente (ver comentários da classe ExtratorTipoCampo)");
        }
        /*
         * retorna o primeiro tipo do banco da lista correspondente ao tipo do atributo java
         * (aquele ColumnType que aceite o tipo java do atributo sem anotação com @Campo)
         */
        return listaTiposValidos.get(0);
        
    }
    
}
