package lanrenor;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes a file, or a folder with all its content. Returns false when something could not be
	 * deleted.
	 */
	public static boolean apagarArquivo(File arquivo) {
		File[] conteudo = arquivo.listFiles();
		if (conteudo != null) {
			for (File filho : conteudo) {
				apagarArquivo(filho);
			}
		}
		return arquivo.delete();
	}

}
