package ru.dalnedor.otf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ResInflateTmpTest {
    @Test
    public void inflateAll() throws Exception {
        com.vanniktech.emoji.EmojiManager.install(new com.vanniktech.emoji.ios.IosEmojiProvider());
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        List<String> bad = new ArrayList<>();
        File[] files = new File("../src/main/res/layout").listFiles();
        int n = 0;
        for (File f : files) {
            String name = f.getName().replace(".xml", "");
            int id = ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
            try {
                inflater.inflate(id, new FrameLayout(ctx), false);
                n++;
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                bad.add(name + ": " + t + " / " + c);
            }
        }
        for (Class<?> cls : new Class<?>[]{
                ru.dalnedor.otf.databinding.ActivitySubscriptionBinding.class,
                ru.dalnedor.otf.databinding.BonAppetitBinding.class,
                ru.dalnedor.otf.databinding.FragmentMapBinding.class,
                ru.dalnedor.otf.databinding.FragmentSubscriptionPaymentBinding.class,
                ru.dalnedor.otf.databinding.FragmentUserAddressesBinding.class,
                ru.dalnedor.otf.databinding.ItemExpectedOrderBinding.class,
                ru.dalnedor.otf.databinding.ItemHistoryBinding.class,
                ru.dalnedor.otf.databinding.ItemMethodPaymentBinding.class,
                ru.dalnedor.otf.databinding.ItemOrderProductBinding.class}) {
            try {
                cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                bad.add(cls.getSimpleName() + ": " + c);
            }
        }
        System.out.println("INFLATED " + n + " of " + files.length);
        for (String b : bad) System.out.println("BAD " + b);
    }
}
