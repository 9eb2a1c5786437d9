package it.brinotor.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import org.robolectric.shadows.ShadowLooper;

/** Finds compose nodes of a window by their merged text and runs their click, as a tap would. */
final class ComposeNodes {

    private ComposeNodes() {
    }

    /** Lets compose run its frames. */
    static void settle() {
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** The merged texts of every clickable node shown under the view, one string a node. */
    static List<String> clickables(View root) {
        List<String> out = new ArrayList<>();
        for (SemanticsNode n : nodes(root)) if (value(n, "OnClick") != null) out.add(text(n));
        return out;
    }

    /** Clicks the clickable node whose merged text holds the given text. */
    @SuppressWarnings("unchecked")
    static void click(View root, String text) {
        settle();
        for (SemanticsNode n : nodes(root)) {
            Object action = value(n, "OnClick");
            if (action != null && text(n).contains(text)) {
                ((Function0<Boolean>) ((AccessibilityAction<?>) action).getAction()).invoke();
                settle();
                return;
            }
        }
        throw new AssertionError("no clickable '" + text + "' among " + clickables(root));
    }

    /** Types a text into the text field labelled with the given text. */
    @SuppressWarnings("unchecked")
    static void setText(View root, String label, String value) {
        Object action = value(field(root, label), "SetText");
        ((kotlin.jvm.functions.Function1<AnnotatedString, Boolean>) ((AccessibilityAction<?>) action).getAction())
                .invoke(new AnnotatedString(value, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
        settle();
    }

    /** The text shown in the text field labelled with the given text. */
    static String fieldText(View root, String label) {
        Object text = value(field(root, label), "EditableText");
        return text == null ? null : ((AnnotatedString) text).getText();
    }

    private static SemanticsNode field(View root, String label) {
        settle();
        for (SemanticsNode n : nodes(root)) {
            if (value(n, "SetText") != null && subtreeText(n).contains(label)) return n;
        }
        throw new AssertionError("no text field '" + label + "'");
    }

    private static String subtreeText(SemanticsNode n) {
        StringBuilder b = new StringBuilder(text(n));
        for (SemanticsNode c : n.getChildren()) b.append(subtreeText(c));
        return b.toString();
    }

    static String text(SemanticsNode n) {
        StringBuilder b = new StringBuilder();
        Object texts = value(n, "Text");
        if (texts instanceof List) for (Object t : (List<?>) texts) b.append(((AnnotatedString) t).getText()).append(' ');
        return b.toString();
    }

    private static Object value(SemanticsNode n, String key) {
        for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> e : n.getConfig()) {
            if (e.getKey().getName().equals(key)) return e.getValue();
        }
        return null;
    }

    private static List<SemanticsNode> nodes(View root) {
        List<SemanticsNode> out = new ArrayList<>();
        for (ViewRootForTest owner : owners(root, new ArrayList<>())) collect(owner.getSemanticsOwner().getRootSemanticsNode(), out);
        return out;
    }

    private static void collect(SemanticsNode n, List<SemanticsNode> out) {
        out.add(n);
        for (SemanticsNode c : n.getChildren()) collect(c, out);
    }

    private static List<ViewRootForTest> owners(View v, List<ViewRootForTest> out) {
        if (v instanceof ViewRootForTest && v.isAttachedToWindow()) out.add((ViewRootForTest) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) owners(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
