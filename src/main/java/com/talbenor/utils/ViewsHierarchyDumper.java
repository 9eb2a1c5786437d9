/*
 * Writes a text dump of a whole view hierarchy, starting from any view in it. The walk climbs
 * parents to the top, unwraps a ViewRootImpl to its root view by reflection, then visits views
 * depth first, in preorder, using an explicit stack instead of recursion. Each view and its depth
 * go to a ViewInfoDumper; the default one writes two spaces per level, then the level and the
 * simple class name.
 */
package com.talbenor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Stack;

public class ViewsHierarchyDumper
{

	private static class StackElement
	{
		Object value;
		int level;

		public StackElement(Object value, int level)
		{
			super();
			this.value = value;
			this.level = level;
		}

	}

	public interface ViewInfoDumper
	{
		void dump(int level, View view, Writer writer) throws IOException;
	}

	private static class DefaultInfoDumper implements ViewInfoDumper
	{

		@Override
		public void dump(int level, View view, Writer writer) throws IOException
		{
			for (int i = 0; i < level; ++i)
			{
				writer.write("  ");
			}
			writer.write(String.format(Locale.getDefault(),
					"%d %s\n", level, view.getClass().getSimpleName()));
		}
	}

	public static void dump(View view, Writer writer) throws IOException
	{
		dump(view, writer, new DefaultInfoDumper());
	}

	public static void dump(View view, Writer writer, ViewInfoDumper dumper) throws IOException
	{
		ViewParent parent;
		if (view instanceof ViewParent)
		{
			parent = (ViewParent)view;
		}
		else
		{
			parent = view.getParent();
		}
		// A plain view with no parent produces no output.
		if (parent == null)
			return;
		while (parent.getParent() != null)
		{
			parent = parent.getParent();
		}

		// The root of the hierarchy may be a ViewRootImpl; unwrap it to its top view
		try
		{
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.view.ViewRootImpl");
			if (c.isInstance(parent))
			{
				Method m = c.getMethod("getView");
				parent = (ViewParent)m.invoke(parent);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		Stack<StackElement> stack = new Stack<StackElement>();

		stack.push(new StackElement(parent, 0));

		while (!stack.isEmpty())
		{
			StackElement element = stack.pop();
			if (element.value instanceof View)
			{
				dumper.dump(element.level, (View)element.value, writer);
			}
			if (element.value instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup)element.value;
				int count = group.getChildCount();
				int level = element.level + 1;
				// Children are pushed last to first so child 0 pops first: for A, B, C the pushes
				// are C, B, A, and A is dumped next.
				for (int i = count - 1; i >= 0; --i)
				{
					View child = group.getChildAt(i);
					stack.push(new StackElement(child, level));
				}
			}
		}
	}

}
