/*
 * Runs the app under Robolectric and checks its launch activity, generated resource identifiers,
 * manifest permission and metadata, and the layouts, colors and sound used by bundled libraries.
 * Each test reads the same application context, package manager and package name, set once per
 * test instance, and the tests do not depend on one another's order.
 */
package com.evdavel.train.simulation.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher does and checks its resources and manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final PackageManager pm = context.getPackageManager();
  private final String pkg = context.getPackageName();

  @Test
  public void start() throws Exception {
    Intent intent = pm.getLaunchIntentForPackage(pkg);
    // The launcher intent names the activity class as a string, so it is loaded by name;
    // asSubclass throws if that class is not an Activity.
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup drives the activity through create, start and resume, so the title and theme below are
    // the ones set up by that launch sequence.
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    assertEquals(context.getString(R.string.app_name), activity.getTitle().toString());
    assertEquals(R.style.UnityThemeSelector, (int) shadowOf(activity).callGetThemeResId());
  }

  @Test
  public void identifiersNameTheirResources() throws Exception {
    Resources res = context.getResources();
    for (Class<?> type : R.class.getClasses()) {
      String kind = type.getSimpleName();
      // Each field's int value must resolve back to its own package, type and entry name, so any
      // id that points at the wrong resource fails here.
      for (Field field : type.getFields()) {
        if (!kind.equals("styleable")) {
          // Style field names use underscores where the resource names have dots, so they are
          // mapped back before comparison.
          String name = kind.equals("style") ? field.getName().replace('_', '.') : field.getName();
          assertEquals(pkg + ":" + kind + "/" + name, res.getResourceName(field.getInt(null)));
        } else if (field.getType() == int.class) {
          String[] parts = field.getName().split("_", 2);
          int[] attrs = (int[]) R.styleable.class.getField(parts[0]).get(null);
          assertEquals(field.getName(),
              R.attr.class.getField(parts[1]).getInt(null), attrs[field.getInt(null)]);
        }
      }
    }
  }

  @Test
  public void declaresAndRequestsItsPermission() throws Exception {
    PermissionInfo info = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
    assertEquals(pkg, info.packageName);
    assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
    String[] requested = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
    assertTrue(Arrays.asList(requested).contains(Manifest.permission.C2D_MESSAGE));
  }

  @Test
  public void googlePlayServicesReadTheirResources() throws Exception {
    // The version in the manifest metadata must equal the integer resource, so both values come
    // from one source.
    assertEquals(context.getResources().getInteger(R.integer.google_play_services_version),
        pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData
            .getInt("com.google.android.gms.version"));
    // Enum and flag values are given by name, so the assertions below check that each name
    // resolves through the attribute definitions, with 2 expected for each of the three enum
    // names.
    AttributeSet set = Robolectric.buildAttributeSet().addAttribute(R.attr.buttonSize, "icon_only")
        .addAttribute(R.attr.colorScheme, "auto").addAttribute(R.attr.scopeUris, "email")
        .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
        .addAttribute(R.attr.imageAspectRatio, "1.5").addAttribute(R.attr.circleCrop, "true")
        .addAttribute(R.attr.adUnitId, "unit").build();
    TypedArray button = context.obtainStyledAttributes(set, R.styleable.SignInButton);
    assertEquals(2, button.getInt(R.styleable.SignInButton_buttonSize, -1));
    assertEquals(2, button.getInt(R.styleable.SignInButton_colorScheme, -1));
    assertEquals("email", button.getString(R.styleable.SignInButton_scopeUris));
    TypedArray image = context.obtainStyledAttributes(set, R.styleable.LoadingImageView);
    assertEquals(2, image.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
    assertEquals(1.5f, image.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
    assertTrue(image.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
    assertEquals("unit", context.obtainStyledAttributes(set, R.styleable.AdsAttrs)
        .getString(R.styleable.AdsAttrs_adUnitId));
    // With no states set, the color list must pick the same color as its disabled entry.
    assertEquals(context.getColor(R.color.common_google_signin_btn_text_dark_disabled),
        context.getColorStateList(R.color.common_google_signin_btn_text_dark)
            .getColorForState(new int[0], 0));
  }

  @Test
  public void notificationShowsTitleAndBody() throws Exception {
    RemoteViews views = new RemoteViews(pkg, R.layout.onesignal_bgimage_notif_layout);
    views.setTextViewText(R.id.os_bgimage_notif_title, "Title");
    views.setTextViewText(R.id.os_bgimage_notif_body, "Body");
    // Applying inflates the layout and then sets both texts, so the lookups below read what the
    // notification would show.
    View shown = views.apply(context, new FrameLayout(context));
    assertEquals("Title",
        ((TextView) shown.findViewById(R.id.os_bgimage_notif_title)).getText().toString());
    assertEquals("Body",
        ((TextView) shown.findViewById(R.id.os_bgimage_notif_body)).getText().toString());
    // The stream is closed by try-with-resources; if the file is shorter than four bytes, fewer
    // bytes come back and the comparison fails.
    try (InputStream sound = context.getResources().openRawResource(R.raw.notification)) {
      assertEquals("RIFF", new String(sound.readNBytes(4), "US-ASCII"));
    }
  }
}
