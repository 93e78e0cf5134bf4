package lanrenor;

/**
 * A mapped class that is no Entity, so rows of projections and aggregations carry no hash to check.
 */
@Table(name = "VENDA")
public class Venda {

	@Id(autoIncrement = true)
	@Column(name = "ID")
	private Long id;

	@Column(name = "VENDEDOR")
	private String vendedor;

	@Column(name = "VALOR")
	private Integer valor;

	public Venda() {
	}

	public Venda(String vendedor, Integer valor) {
		this.vendedor = vendedor;
		this.valor = valor;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public Integer getValor() {
		return valor;
	}

	public void setValor(Integer valor) {
		this.valor = valor;
	}
}
