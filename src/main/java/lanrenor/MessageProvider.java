package lanrenor;

/**
 * Source of a readable message. The exceptions' provider constructors use it as a String.format
 * pattern.
 */
public interface MessageProvider {

	String getMensagem();

}
