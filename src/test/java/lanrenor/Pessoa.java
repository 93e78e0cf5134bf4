/*
 * Maps the table PESSOA onto an Entity with a name, an age and a birth date.
 * buscarAtributosDoObjeto supplies the values the entity's hash is computed from, so changing the
 * name or age outside the repository leaves the stored hash out of date.
 */
package lanrenor;

import java.util.Date;

/**
 * Entity of the tests: table PESSOA, made by BancoDeTeste.
 */
@Table(name = "PESSOA")
public class Pessoa extends Entity {

	@Column(name = "NOME")
	private String nome;

	@Column(name = "IDADE")
	private Integer idade;

	@Column(name = "NASCIMENTO", type = ColumnType.DATE)
	private Date nascimento;

	public Pessoa() {
	}

	public Pessoa(String nome, Integer idade, Date nascimento) {
		this.nome = nome;
		this.idade = idade;
		this.nascimento = nascimento;
	}

	@Override
	protected String[] buscarAtributosDoObjeto() {
		// Only the name and age feed the hash, not the birth date, and a null age enters it as the
		// text "null".
		return configurarAtributosDoObjeto(nome, String.valueOf(idade));
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getIdade() {
		return idade;
	}

	public void setIdade(Integer idade) {
		this.idade = idade;
	}

	public Date getNascimento() {
		return nascimento;
	}

	public void setNascimento(Date nascimento) {
		this.nascimento = nascimento;
	}
}
