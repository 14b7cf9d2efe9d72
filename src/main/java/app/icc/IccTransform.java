/*
 * Converts color values between a profile's device space and its connection space, in one
 * direction fixed at creation. create picks the lookup-table tag for the intent and direction,
 * checks the color spaces, gets a concrete subclass from TransformPipeline and stores the profile
 * settings on it. initialize must run before transform, because it fills the per-channel scale and
 * offset and applies any deferred black point compensation. Subclasses call applyPreCurves and
 * applyPostCurves around their own conversion.
 */
package app.icc;

import chunk.DecodeException;
import icc.transform.ColorUtil;
import icc.transform.LabMath;
import psd.error.NotSupportedException;
import color.function.BlackPointCompensation;
import color.function.ColorFunction;
import color.icc.profile.IccProfileHeader;
import color.icc.profile.IccProfileReader;
import color.icc.profile.XyzNumber;
import app.array2.MessageFormat;
import app.tonecurve.CurveFunction;
import app.tonecurve.CurveTagReader;
import app.tonecurve.SampledCurve;
import app.tonecurve.TagBase;
import app.arrays.TypeUtil;

/**
 * The result from loading an ICC profile. Transforms colors between the profile's device color
 * space and its profile connection space.
 */
public abstract class IccTransform
{
  private boolean forward;
  private int renderingIntent;
  private IccProfileReader profile;
  /**
   * True once initialize has set a scale and offset to apply; while false the pre and post steps
   * leave colors untouched.
   */
  private boolean hasMatrix = false;
  /**
   * Set by create when black point compensation is requested, and consumed once by initialize.
   */
  private ColorFunction pendingAdaptation;
  /**
   * Per-channel linear adjustment, value * scale + offset, applied by applyMatrixTrc.
   */
  private final float[] scale = new float[3];
  private final float[] offset = new float[3];
  private float[] whitePoint = null;
  private float[] blackPoint = new float[3];

  /**
   * Create a Transform instance for a specific profile.
   * @param forward
   *          (forward is device space to PCS via the A2B tags, inverse is PCS to device space via the B2A tags)
   */
  public static IccTransform create(IccProfileReader profile, boolean forward,
      int renderingIntent, boolean applyBlackPointCompensation, boolean applyWhiteAdaption)
  {
    int transformType = 1;
    // absolute colorimetric uses the relative colorimetric tables
    int tagIntent;
    // The difference for intent 3 comes later, from the media white point scaling in initialize,
    // which switches on renderingIntent rather than tagIntent.
    if (renderingIntent == 3)
    {
      tagIntent = 1;
    }
    else
    {
      tagIntent = renderingIntent;
    }

    TagBase matrixTransform = null;
    if (applyWhiteAdaption)
    {
      matrixTransform = profile.getTag(1919510320); // 'rig0'
    }

    IccTransform transform;
    TagBase lut;

    if (forward)
    {
      // 'A2B0' + intent
      lut = profile.getTag((int) ((tagIntent & 0xFFFFFFFFL) + 1093812784L));
      // When the intent-specific table is absent, the intent-0 table is used; for example intent 2
      // falls back to the same tag as intent 0.
      if (lut == null)
      {
        lut = profile.getTag(1093812784);
      }

      if (lut == null)
      {
        transform = null;
      }
      else
      {
        // Forward transforms choose the pipeline type by the device space read from cmmId: the
        // three-channel spaces keep type 1, the four-channel ones use type 2, and any other space
        // is rejected.
        switch ((int) profile.getHeader().cmmId)
        {
          case 860048466: // '3CLR'
          case 1129142560: // 'CMY '
          case 1212961568: // 'HLS '
          case 1213421088: // 'HSV '
          case 1281450528: // 'Lab '
          case 1282766368: // 'Luv '
          case 1380401696: // 'RGB '
          case 1482250784: // 'XYZ '
          case 1497588338: // 'YCbr'
          case 1501067552: // 'Yxy '
            break;
          case 876825682: // '4CLR'
          case 1129142603: // 'CMYK'
            transformType = 2;
            break;
          default:
            throw new NotSupportedException(MessageFormat.formatInvariant(
                "Not supported ColorSpace: {0}", profile.getHeader().cmmId));
        }
        transform = TransformPipeline.createTransform(transformType, lut, matrixTransform);
      }
    }
    else
    {
      // 'B2A0' + intent
      lut = profile.getTag((int) ((tagIntent & 0xFFFFFFFFL) + 1110589744L));
      if (lut == null)
      {
        lut = profile.getTag(1110589744);
      }

      if (lut == null)
      {
        transform = null;
      }
      else
      {
        // The inverse direction checks the connection space instead of the device space.
        int pcs = (int) profile.getHeader().pcs;
        // only 'Lab ' and 'XYZ ' are valid connection spaces
        if (pcs != 1281450528 && pcs != 1482250784)
        {
          throw new NotSupportedException(MessageFormat.formatInvariant("Wrong ColorSpace: {0}",
              profile.getHeader().pcs));
        }
        transform = TransformPipeline.createTransform(transformType, lut, matrixTransform);
      }
    }
    // No table in the chosen direction, even after the intent-0 fallback, means a table-free
    // pipeline: type 6 for 'GRAY', type 0 for 'RGB '. Any other space raises DecodeException.
    if (lut == null)
    {
      // without lookup tables only 'GRAY' and 'RGB ' profiles are supported
      int colorSpace = (int) profile.getHeader().cmmId;
      if (colorSpace != 1196573017)
      {
        if (colorSpace != 1380401696)
        {
          throw new DecodeException();
        }
        transform = TransformPipeline.createTransform(0, null, matrixTransform);
      }
      else
      {
        transform = TransformPipeline.createTransform(6, null, matrixTransform);
      }
    }
    // Reached only when createTransform returned null.
    if (transform == null)
    {
      throw new UnsupportedProfileException();
    }
    transform.profile = profile;
    transform.forward = forward;
    transform.renderingIntent = renderingIntent;
    // Fixed connection-space white point, used by the Lab encode and decode steps in
    // applyMatrixTrc.
    transform.whitePoint = new float[] { .9642f, 1.0f, .8249f };

    if (applyBlackPointCompensation)
    {
      // Compensation is only recorded here; initialize hands it the scale and offset once they are
      // set up.
      transform.pendingAdaptation = new BlackPointCompensation(profile, transform);
    }

    return transform;
  }

  /**
   * Pre-curves act only for inverse transforms and post-curves only for forward ones, so the
   * adjustment always lands on connection-space values: the input of an inverse transform or the
   * output of a forward one.
   */
  protected final void applyPreCurves(float[] src)
  {
    if (!hasMatrix)
    {
      return;
    }

    if (!forward)
    {
      applyMatrixTrc(src);
    }
  }

  protected final void applyPostCurves(float[] dest)
  {
    if (!hasMatrix)
    {
      return;
    }

    if (forward)
    {
      applyMatrixTrc(dest);
    }
  }

  /**
   * Applies the scale and offset adaptation to a color.
   *
   * @param color
   */
  private void applyMatrixTrc(float[] color)
  {
    IccProfileHeader header = profile.getHeader();
    // With a 'Lab ' connection space, values pass through LabMath encode before the scaling and
    // decode after it, using the legacy pair when isLegacy is true, so the linear step acts on the
    // encoded form.
    if (header.pcs == 1281450528L) // 'Lab '
    {
      if (isLegacy())
      {
        LabMath.encodeLegacy(color, true, getWhitePoint());
      }
      else
      {
        LabMath.encode(color, true, getWhitePoint());
      }
    }

    // chop the negative values
    color[0] = ColorUtil.clampNonNegative((color[0] * scale[0]) + offset[0]);
    // Example with the inverse intent-0 values: scale is about 1.0034969 and offset about
    // -0.0016859, so an input of 0 gives -0.0016859, which is clamped to 0, while 1.0 gives about
    // 1.001811.
    color[1] = ColorUtil.clampNonNegative((color[1] * scale[1]) + offset[1]);
    color[2] = ColorUtil.clampNonNegative((color[2] * scale[2]) + offset[2]);

    if (header.pcs == 1281450528L)
    {
      if (isLegacy())
      {
        LabMath.decodeLegacy(color, true, getWhitePoint());
        // The legacy branch returns here so the non-legacy decode below does not also run.
        return;
      }
      LabMath.decode(color, true, getWhitePoint());
    }
  }

  /**
   * Initializes the transformation.
   */
  public void initialize()
  {
    // apply whitepoint adaptation if necessary
    switch (renderingIntent)
    {
      // Intents 1 and 2 have no case and leave hasMatrix false unless compensation is pending. For
      // intent 0, a forward value of 1.0 in the first channel becomes 0.9965153 + 0.0016800256 =
      // 0.9981953.
      case 0:
        {
          // profiles before version 4 with a tristimulus PCS get a fixed scale and offset
          if ((profile.getHeader().version & 0xFFFFFFFFL) < 67108864L)
          {
            // abstract profiles ('abst') are left alone
            if (ColorUtil.isTriStimulusSpace(profile.getHeader().pcs) && profile.getHeader().deviceClass != 1633842036L)
            {
              hasMatrix = true;
              scale[0] = 0.9965153f;
              scale[1] = 0.9965269f;
              scale[2] = 0.9965208f;
              offset[0] = 0.0016800256f;
              offset[1] = 0.0017365766f;
              offset[2] = 0.0014350219f;
              // Inverse transforms solve y = x * s + o for x, giving scale 1/s and offset -o/s.
              // The offset lines use the already inverted scale, so they must come after the scale
              // lines.
              if (!forward)
              {
                scale[0] = 1f / scale[0];
                scale[1] = 1f / scale[1];
                scale[2] = 1f / scale[2];
                offset[0] = -offset[0] * scale[0];
                offset[1] = -offset[1] * scale[1];
                offset[2] = -offset[2] * scale[2];
              }
            }
          }
          break;
        }

      case 3:
        {
          TagBase tag = profile.getTag(2004119668); // 'wtpt'
          // A missing tag, or one that is not a CurveTagReader, makes the profile unusable for
          // intent 3.
          if (tag == null || !TypeUtil.isInstanceOf(tag, CurveTagReader.class))
          {
            throw new IccProfileException();
          }

          CurveTagReader mediaWhitePointTagReader = (CurveTagReader)tag;
          if (XyzNumber.isNotEqual(mediaWhitePointTagReader.getCurveParams(), profile.getHeader().illuminant))
          {
            // scale by the media white point relative to the illuminant
            if (ColorUtil.isTriStimulusSpace(profile.getHeader().pcs))
            {
              hasMatrix = true;
              // Each channel is scaled by media white over illuminant. For example, a media white
              // X of 0.9 against an illuminant X of 0.9642 gives about 0.9334, and the inverse
              // uses the reciprocal, about 1.0713, with no offset.
              scale[0] = mediaWhitePointTagReader.getCurveParams().x / profile.getHeader().illuminant.x;
              scale[1] = mediaWhitePointTagReader.getCurveParams().y / profile.getHeader().illuminant.y;
              scale[2] = mediaWhitePointTagReader.getCurveParams().z / profile.getHeader().illuminant.z;
              if (!forward)
              {
                scale[0] = 1 / scale[0];
                scale[1] = 1 / scale[1];
                scale[2] = 1 / scale[2];
              }
              offset[0] = 0f;
              offset[1] = 0f;
              offset[2] = 0f;
            }
          }
          break;
        }
    }

    // Compensation runs after the intent-specific setup, so it receives those scale and offset
    // values. Clearing it keeps a repeated initialize from applying it again, and hasMatrix is
    // forced on so the pre and post steps use the result.
    if (pendingAdaptation != null)
    {
      pendingAdaptation.apply(scale, offset);
      pendingAdaptation = null;
      hasMatrix = true;
    }
  }

  /**
   * Transform the value.
   * @param value
   */
  public abstract void transform(float[] value);

  /**
   * Gets the Underlying Profile
   */
  public IccProfileReader getProfile()
  {
    return profile;
  }

  public boolean isForward()
  {
    return forward;
  }

  public CurveFunction getCurve(int curveSignature)
  {
    TagBase tag = profile.getTag(curveSignature);
    // Throws IccProfileException when the tag is absent or is not a CurveFunction; otherwise the
    // profile's own tag object is returned.
    if (tag == null || !TypeUtil.isInstanceOf(tag, CurveFunction.class))
    {
      throw new IccProfileException();
    }

    CurveFunction trc = (CurveFunction)tag;
    return trc;
  }

  /**
   * Builds a {@link SampledCurve} holding the inverse of a curve tag.
   *
   * @param curveSignature
   * @return a new Instance of a {@link CurveFunction}
   */
  public CurveFunction buildCurve(int curveSignature)
  {
    CurveFunction trc = getCurve(curveSignature);
    // The source curve is initialized before its inverse is sampled.
    trc.init();

    CurveFunction curve = new SampledCurve();
    float[] values = new float[2048];
    curve.setTable(values);
    // Samples the inverse at 2048 evenly spaced inputs from 0 to 1 inclusive: i = 0 gives 0, i =
    // 1024 gives about 0.50024, and i = 2047 gives exactly 1.
    for (int i = 0; i < 2048; i++)
    {
      values[i] = trc.inverse(i / 2047.0f);
    }

    return curve;
  }

  /**
   * PCS or DeviceSpace; determined with Forward Property.
   * @return the Source Colorspace.
   */
  public long getSourceColorSpace()
  {
    // Forward transforms start in the device space held in cmmId; inverse ones start in the
    // connection space.
    return forward ? profile.getHeader().cmmId : profile.getHeader().pcs;
  }

  /**
   * PCS or DeviceSpace; determined with Forward Property
   *
   * @return the Destination Colorspace.
   */
  public long getDestColorSpace()
  {
    return forward ? profile.getHeader().pcs : profile.getHeader().cmmId;
  }

  public int getRenderingIntent()
  {
    return renderingIntent;
  }

  public float[] getWhitePoint()
  {
    return whitePoint;
  }

  public boolean isLegacy()
  {
    // Returns false here, so applyMatrixTrc uses the non-legacy Lab encoding unless a subclass
    // overrides this.
    return false;
  }
}
