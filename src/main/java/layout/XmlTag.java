/*
 * Writes an element: it opens the element with its name, writes each attribute when the attribute
 * set has an item list, writes each child node in order, then closes the element. Attributes are
 * written before any child, directly after openElement.
 */
package layout;

import java.util.Iterator;

public final class XmlTag extends XmlElement
{
    @Override
    public final void write(OdfWriter writer)
    {
        writer.openElement(0, this.name);
        // A null item list means no attributes. Children are iterated with no such check, so the
        // children list must not be null.
        if (this.attributeSet.items != null)
        {
            Iterator attributes = this.attributeSet.items.iterator();

            while (attributes.hasNext())
            {
                XmlAttribute attribute = (XmlAttribute)attributes.next();
                attribute.write(writer);
            }
        }

        Iterator nodes = this.children.iterator();

        while (nodes.hasNext())
        {
            XmlNode child = (XmlNode)nodes.next();
            child.write(writer);
        }

        writer.closeElement();
    }

    public XmlTag(String name, int kind)
    {
        super(name, kind);
    }
}
