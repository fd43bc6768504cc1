/*
 * Reads a mail-merge recipients element. It stores the id attribute, then checks the element's
 * namespace. When the namespace matches, each recipientData child goes to the base reader and any
 * other child is skipped. endRead runs even when reading throws.
 */
package layout;

import common.NameSet;
import common.Strings;
import common.XmlNode;
import xml.XmlReader;

public final class MailMergeRecipients extends ElementReader {
	public static final NameSet recipientFilter = new NameSet(
		new String[]{"recipientData"});

	public final void read(ReadTarget node, ReadContext context) {
		MailMergeSettings mailMerge = (MailMergeSettings) node;
		mailMerge.setId(mailMerge.reader.getAttribute("id", null));

		try {
			XmlReader xmlReader = mailMerge.reader;
			if (Strings.areEqual(((XmlNode) xmlReader.current).getNamespace(),
			                Namespaces.get(1, mailMerge.options.format == 2))) {
				while (xmlReader.readChild(0, "recipients")) {
					if (recipientFilter.indexOf(((XmlNode) xmlReader.current).getLocalName()) != 0) {
						xmlReader.skip();
					} else {
						super.read(mailMerge, context);
					}
				}

			}
		} finally {
			mailMerge.endRead();
		}
	}
}
