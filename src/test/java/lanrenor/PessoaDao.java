package lanrenor;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;

import com.google.inject.Inject;

/**
 * A generic DAO as a user writes one.
 */
public class PessoaDao extends BaseDao<Pessoa> {

	@Inject
	public PessoaDao(IExecutorSql executorSql) {
		super(executorSql);
		setEntityClass(Pessoa.class);
	}
}
