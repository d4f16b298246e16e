/*
 * Interface declaring no methods, so any class may implement it.
 */
package xml;

public interface IXMLWriter {
}
