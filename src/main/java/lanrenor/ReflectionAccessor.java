package lanrenor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Classe responsável por realizar manipulações de atributos de classes anotadas com {@Link Entity} através de reflexão na API Java.
 * 
 *
 */
public class ReflectionAccessor {

    /**
     * Methods are found with getMethod, so only public getters and setters, including inherited
     * ones, are reachable.
     */
    private Class targetClass;

    /**
     * @param classe
     *            Classe cujo os objetos serão manipulados.
     */
    public ReflectionAccessor(Class classe) {
        super();
        this.targetClass = classe;
    }

    /**
     * Seta um valor em um atributo associado a um objeto anotado com {@Link Entity}.
     * 
     * @param atributo
     * @param objetoAnotado
     * @param valor
     */
    public void setFieldValue(Field atributo, Object objetoAnotado, Object valor) throws RuntimeMessageException {

        String nomeCampo = atributo.getName();
        // JavaBean naming: field "nome" uses setNome. The setter must take exactly the field's
        // declared type. The name must not be empty.
        nomeCampo = Character.toUpperCase(nomeCampo.charAt(0)) + nomeCampo.substring(1);

        Method metodoSet;
        try {
            metodoSet = targetClass.getMethod("set" + nomeCampo, atributo.getType());
            // Any failure, from lookup to an exception thrown by the setter itself, is wrapped
            // with the method name and class.
            metodoSet.invoke(objetoAnotado, valor);
        } catch (Exception e) {
            throw new RuntimeMessageException("Erro ao executar o método de instância set" + nomeCampo + "("
                    + (valor == null ? "" : valor.getClass().getCanonicalName()) + ")" + " da classe " + targetClass.getCanonicalName(), e);
        }
    }

    /**
     * Retorna o valor contido em um atributo associado a um objeto anotado com {@Link Entity}.
     * 
     * @param field
     * @param objetoAnotado
     */
    public Object getFieldValue(Field field, Object objetoAnotado) throws RuntimeMessageException {

        String nomeCampo = field.getName();
        // A one-letter name such as "x" becomes getX. There is no "is" prefix, so boolean fields
        // also need a get method.
        nomeCampo = Character.toUpperCase(nomeCampo.charAt(0)) + (nomeCampo.length() == 1 ? "" : nomeCampo.substring(1));

        Method metodoGet;
        try {
            metodoGet = targetClass.getMethod("get" + nomeCampo);
            return metodoGet.invoke(objetoAnotado);
        } catch (Exception e) {
            throw new RuntimeMessageException("Erro ao executar o método de instância get" + nomeCampo + "()" + " da classe "
                    + targetClass.getCanonicalName(), e);
        }

    }

    /**
     * Invoca o método estático <code>get<code> com o valor informado como argumento caso 
     * a classe anotada seja, por exemplo, um enum por valor.
     * 
     * @param valor o valor a ser mapeado para uma constante do enum.
     * 
     * @throws RuntimeMessageException
     */
    public Object invokeStaticGet(Object valor) throws RuntimeMessageException {

        Method methodGet;
        try {
            // Lookup uses the runtime class of valor. An Integer value finds get(Integer) but not
            // get(int). valor must not be null.
            methodGet = targetClass.getMethod("get", valor.getClass());
            // A null receiver, because the method is static.
            return methodGet.invoke(null, valor);
        } catch (Exception e) {
            throw new RuntimeMessageException("Erro ao executar o método de instância get(" + valor.getClass().getCanonicalName() + ")"
                    + " da classe " + targetClass.getCanonicalName(), e);
        }

    }

}
