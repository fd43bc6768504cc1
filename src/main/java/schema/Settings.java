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

/**
 * There are four optional fields, encoded with tags 0 to 3.
 */
public final class Settings
    extends l_2 {
  public static final K4.a_2 value;
  public static final K4.a_2 field;
  public static final k_2 extension;
  public static final k_2 data;

  public K4.a_2 firstAlgorithm;
  public K4.a_2 secondAlgorithm;
  public k_2 firstInteger;
  public k_2 secondInteger;

  static {
    // Changing these defaults changes which fields c() emits and what fromObject assumes.
    value = new K4.a_2(B4.a_2.e, S_2.a);
    field = new K4.a_2(c.g0, value);
    extension = new k_2(20l);
    data = new k_2(1l);
  }

  // Only fields that differ from their defaults are encoded.
  @Override
  public final q_2 c() {
    f_2 data;
    data = new f_2(4);
    // The tag numbers must match the switch in fromObject.
    if (!((l_2) this.firstAlgorithm)
        .equals(
            value)) {
      data.a(new b0(
            true,
            0,
            (l_2) this.firstAlgorithm,
            0));
    }
    if (!((l_2) this.secondAlgorithm)
        .equals(
            field)) {
      data.a(new b0(
            true,
            1,
            (l_2) this.secondAlgorithm,
            0));
    }
    if (!((q_2) this.firstInteger)
        .m(
            extension)) {
      data.a(new b0(
            true,
            2,
            (q_2) this.firstInteger,
            0));
    }
    if (!((q_2) this.secondInteger)
        .m(
            Settings.data)) {
      data.a(new b0(
            true,
            3,
            (q_2) this.secondInteger,
            0));
    }
    Y_2 sequence = new Y_2(data);
    sequence.b = -1;
    return sequence;
  }

  public Settings() {
  }

  /**
   * An existing Settings instance is returned as is, and null returns null. Absent tags keep their
   * defaults, a repeated tag keeps its last value, and an unknown tag throws.
   */
  public static Settings fromObject(Object source) {
    int i=0;
    v_2 tagged=null;
    if(source instanceof Settings) {
      return ((Settings) source);
    }
    if(source != null) {
      s_2 sequence = s_2.u(source);
      Settings settings = new Settings();
      settings.firstAlgorithm=value;
      settings.secondAlgorithm=field;
      settings.firstInteger=extension;
      settings.secondInteger = data;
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
      return ((Settings) settings);
    } else {
      return null;
    }
  }
}
