/*
 * Abstract base joining l_2 with interface c, adding no members.
 */
package schema;

import C4.c;

import j4.l_2;

public abstract class AbstractNode extends l_2 implements c {
}
