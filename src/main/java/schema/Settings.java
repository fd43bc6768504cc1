/*
 * Settings value with four fields and a default for each. c() encodes it as a sequence of tagged
 * entries holding only the non-default fields. fromObject decodes such a sequence starting from
 * the defaults, so omitted fields come back unchanged. Tags 0 to 3 map to firstAlgorithm,
 * secondAlgorithm, firstInteger and secondInteger in both directions.
 */
package schema;

import C4.c;

import j4.S_2;
import j4.Y_2;
import j4.b0;
import j4.f_2;
import j4.k_2;
import j4.l_2;
import j4.q_2;
import j4.s_2;
import j4.v_2;

public final class Settings
    extends l_2 {
  public static final K4.a_2 DEFAULT_FIRST_ALGORITHM;
  public static final K4.a_2 DEFAULT_SECOND_ALGORITHM;
  public static final k_2 DEFAULT_FIRST_INTEGER;
  public static final k_2 DEFAULT_SECOND_INTEGER;

  public K4.a_2 firstAlgorithm;
  public K4.a_2 secondAlgorithm;
  public k_2 firstInteger;
  public k_2 secondInteger;

  static {
    DEFAULT_FIRST_ALGORITHM = new K4.a_2(B4.a_2.e, S_2.a);
    // The second default embeds the first, so the first must be assigned before it.
    DEFAULT_SECOND_ALGORITHM = new K4.a_2(c.g0, DEFAULT_FIRST_ALGORITHM);
    DEFAULT_FIRST_INTEGER = new k_2(20L);
    DEFAULT_SECOND_INTEGER = new k_2(1L);
  }

  // Only fields that differ from their defaults are encoded.
  @Override
  public final q_2 c() {
    // All four fields must be set before encoding: the public constructor leaves them null, and
    // each one is dereferenced here.
    f_2 fields;
    fields = new f_2(4);
    if (!((l_2) this.firstAlgorithm)
        .equals(
            DEFAULT_FIRST_ALGORITHM)) {
      fields.a(new b0(
            true,
            0,
            (l_2) this.firstAlgorithm,
            0));
    }
    if (!((l_2) this.secondAlgorithm)
        .equals(
            DEFAULT_SECOND_ALGORITHM)) {
      fields.a(new b0(
            true,
            1,
            (l_2) this.secondAlgorithm,
            0));
    }
    // The integers are compared with q_2's m rather than with equals.
    if (!((q_2) this.firstInteger)
        .m(
            DEFAULT_FIRST_INTEGER)) {
      fields.a(new b0(
            true,
            2,
            (q_2) this.firstInteger,
            0));
    }
    if (!((q_2) this.secondInteger)
        .m(
            DEFAULT_SECOND_INTEGER)) {
      fields.a(new b0(
            true,
            3,
            (q_2) this.secondInteger,
            0));
    }
    Y_2 sequence = new Y_2(fields);
    sequence.b = -1;
    return sequence;
  }

  /**
   * Fields stay null here; fromObject is the path that fills them.
   */
  public Settings() {
  }

  public static Settings fromObject(Object source) {
    int i=0;
    v_2 tagged=null;
    // A Settings instance passes through unchanged and null returns null; anything else is read
    // through s_2.u.
    if(source instanceof Settings) {
      return ((Settings) source);
    }
    if(source != null) {
      s_2 sequence = s_2.u(source);
      Settings settings = new Settings();
      settings.firstAlgorithm=DEFAULT_FIRST_ALGORITHM;
      settings.secondAlgorithm=DEFAULT_SECOND_ALGORITHM;
      settings.firstInteger=DEFAULT_FIRST_INTEGER;
      settings.secondInteger = DEFAULT_SECOND_INTEGER;
      // Tags may come in any order. A repeated tag overwrites the earlier value, and any tag
      // outside 0 to 3 throws IllegalArgumentException.
      for( ; i != sequence.size(); i++) {
        tagged = ((v_2)sequence.w(i));
        switch (tagged.a) {
        case 0: settings.firstAlgorithm = K4.a_2.i(s_2.t(tagged, true)); break;
        case 1: settings.secondAlgorithm = K4.a_2.i(s_2.t(tagged, true)); break;
        case 2: settings.firstInteger = k_2.t(tagged, true); break;
        case 3: settings.secondInteger = k_2.t(tagged, true); break;
        default: throw new IllegalArgumentException("unknown tag");
        }
      }
      return settings;
    } else {
      return null;
    }
  }
}
