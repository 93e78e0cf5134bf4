package lanrenor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of one entity instance as column definitions, read through getters at construction.
 * Later changes to the object are not reflected.
 */
public class ObjectToColumns extends EntityMapper {

    private List<ColumnDefinition> columns;
    private List<ColumnDefinition> uniqueColumns;
    private ColumnDefinition       hashColumn;
    private Object                 entity;
    private ColumnDefinition       idColumn;

    public List<ColumnDefinition> getUniqueColumns() {
        return uniqueColumns;
    }

    public void setUniqueColumns(List<ColumnDefinition> camposUnique) {
        this.uniqueColumns = camposUnique;
    }

    public List<ColumnDefinition> getColumns() {
        return columns;
    }

    public ColumnDefinition getHashColumn() {
        return hashColumn;
    }

    public ColumnDefinition getIdColumn() {
        return idColumn;
    }

    /**
     * Analisa um objeto de acesso a dados desenhado baseado em um objeto
     * anotado, e transforma-o em valores nativos em Java.
     * 
     * @param objetoAnotado
     * @throws IntegrationRuntimeException
     */
    public ObjectToColumns(Object objetoAnotado) throws IntegrationRuntimeException {

        // Metadata is resolved from the runtime class of the object, not a declared type.
        super(objetoAnotado.getClass());

        try {
            this.entity = objetoAnotado;
            buildColumns();
        } catch (IntegrationRuntimeException e) {
            // Only IntegrationRuntimeException is wrapped with the parser message. Getter failures
            // raise RuntimeMessageException, which is not caught here.
            throw new IntegrationRuntimeException(ErrorMessage.MSG_INT_ERRO_PARSER_OBJETO_ANOTADO, e);
        }

    }

    /**
     * Monta o objeto com base nos metadados configurados para a classe
     * especificada e no entity informado.
     * 
     * @throws IntegrationRuntimeException
     */
    private void buildColumns() throws IntegrationRuntimeException {
        List<ColumnMapping> metaDadosCampos = this.getMetadata().getEntityMetadata().getFields();
        List<ColumnMapping> metaDadosCamposUnique = this.getMetadata().getEntityMetadata().getUniqueFields();

        this.columns = new ArrayList<ColumnDefinition>();
        this.uniqueColumns = new ArrayList<ColumnDefinition>();

        // Columns keep the metadata order. Enum-mapped fields store the value of the enum's mapped
        // attribute, not the constant itself.
        for (ColumnMapping iesimoMetaDadosCampo : metaDadosCampos) {
            Field atributoEnum = iesimoMetaDadosCampo.getEnumField();
            if (atributoEnum == null) {
                this.columns.add(buildColumn(iesimoMetaDadosCampo, this.entity));
            } else {
                this.columns.add(buildEnumColumn(iesimoMetaDadosCampo, this.entity));
            }
        }

        // Id and hash columns are built only when mapped; otherwise their getters return null.
        if (this.getMetadata().getEntityMetadata().getIdField() != null) {
            this.idColumn = buildColumn(this.getMetadata().getEntityMetadata().getIdField(), this.entity);
        }

        if (this.getMetadata().getEntityMetadata().getHashField() != null) {
            this.hashColumn = buildColumn(this.getMetadata().getEntityMetadata().getHashField(), this.entity);
        }

        // Unique columns form a separate list, so a field can appear both here and in columns.
        for (ColumnMapping metaDadosCampo : metaDadosCamposUnique) {
            uniqueColumns.add(buildColumn(metaDadosCampo, this.entity));
        }

    }

    /**
     * Constroi uma nova instancia de {@link ColumnDefinition} baseando-se em seu respectivo metadado.
     * 
     * @param metaDadosCampo
     * @param objetoAnotado
     *            Instância de classe Java anotada como {@link Entity}.
     */
    private ColumnDefinition buildColumn(ColumnMapping metaDadosCampo, Object objetoAnotado) {

        String idCampo = metaDadosCampo.getName();
        ColumnType tipoCampo = metaDadosCampo.getType();
        Field atributo = metaDadosCampo.getField();
        boolean autoIncrement = metaDadosCampo.isAutoIncrement();

        Object valorObjeto = getAccessor().getFieldValue(atributo, objetoAnotado);

        return new ColumnDefinition(idCampo, valorObjeto, tipoCampo, autoIncrement);
    }

    /**
     * Constroi uma nova instancia de {@link ColumnDefinition} baseando-se em um atributo de enum
     * associado a um atributo de classe anotada.
     * 
     * @param metaDadosCampo
     * @param objetoAnotado
     *            Instancia de classe Java anotada como {@link Entity}.
     */
    private ColumnDefinition buildEnumColumn(ColumnMapping metaDadosCampo, Object objetoAnotado) {

        String idCampo = metaDadosCampo.getName();
        ColumnType tipoCampo = metaDadosCampo.getType();

        Field atributo = metaDadosCampo.getField();
        // The accessor targets the enum class declaring the mapped attribute, because the getter
        // is invoked on the enum constant.
        Field atributoEnum = metaDadosCampo.getEnumField();
        Object valorEnum = getAccessor().getFieldValue(atributo, objetoAnotado);

        // Acessor para o Enum
        ReflectionAccessor accessor = new ReflectionAccessor(atributoEnum.getDeclaringClass());
        Object valorObjeto = null;

        // A null enum field yields a null column value instead of calling a getter on null.
        if (valorEnum != null) {
            valorObjeto = accessor.getFieldValue(atributoEnum, valorEnum);
        }

        boolean autoIncrement = metaDadosCampo.isAutoIncrement();
        return new ColumnDefinition(idCampo, valorObjeto, tipoCampo, autoIncrement);
    }

}
