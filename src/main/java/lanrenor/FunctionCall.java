/*
 * Describes one aggregate function call in a query: the function, its parameters as strings, and a
 * return mnemonic.
 */
package lanrenor;

import java.util.ArrayList;
import java.util.List;

public class FunctionCall {
    
    private AggregateFunction function;
    private List<String> parameters;
    private String returnMnemonic;
    
    public FunctionCall() {
        // Starts with an empty mutable list, so parameters can be added through getParameters
        // without a null check. setParameters replaces the whole list.
        this.parameters = new ArrayList<String>();
    }
    
    public AggregateFunction getFunction() {
        return function;
    }
    
    public void setFunction(AggregateFunction funcaoAgregacao) {
        this.function = funcaoAgregacao;
    }
    
    public List<String> getParameters() {
        return parameters;
    }
    
    public void setParameters(List<String> parametrosFuncaoAgregacao) {
        this.parameters = parametrosFuncaoAgregacao;
    }
    
    public String getReturnMnemonic() {
        return returnMnemonic;
    }
    
    public void setReturnMnemonic(String mnemonicoDoRetornoDaFuncao) {
        this.returnMnemonic = mnemonicoDoRetornoDaFuncao;
    }
}
