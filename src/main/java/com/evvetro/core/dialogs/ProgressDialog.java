/*
 * Shows a full-screen progress overlay laid over the activity content, driven by two stacks of
 * entries: network requests and custom ids with texts. The newest custom entry wins over the
 * newest network entry, and the view hides when both are empty. The lists are kept through
 * InjectionUtils, so the host passes saveState's bundle back to the constructor on recreation.
 */
package com.evvetro.core.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.network.NetworkRequest;
import com.evvetro.core.utilities.InjectionUtils;

import it.brinotor.resources.R;

import java.util.ArrayList;

public class ProgressDialog
{
	/**
	 * ids and texts are parallel lists: entry i of one matches entry i of the other, and network
	 * entries always have a null text.
	 */
	@InjectionUtils.InjectState 
	private ArrayList<Integer> ids = new ArrayList<Integer>();
	
	@InjectionUtils.InjectState
	private ArrayList<Integer> customIDs = new ArrayList<Integer>();
	
	@InjectionUtils.InjectState  
	private ArrayList<String> texts = new ArrayList<String>();
	
	@InjectionUtils.InjectState  
	private ArrayList<String> customTexts = new ArrayList<String>();
	
	/**
	 * custom, title and id record the entry on screen; showIfNeeded recomputes them from the
	 * lists.
	 */
	@InjectionUtils.InjectState 
	private boolean custom;
	
	@InjectionUtils.InjectState
	private String title;
	
	/**
	 * Tracks visibility so show and hide touch the view only when it changes.
	 */
	@InjectionUtils.InjectState
	private boolean showing;
	
	@InjectionUtils.InjectState
	private int id;
	
	protected View view;
	protected TextView tvProgressMessage;
	
	public ProgressDialog(CoreActivity activity, Bundle savedState)
	{
		// State is restored before the view exists, so showIfNeeded at the end works from the
		// restored lists.
		InjectionUtils.injectStateVars(this, savedState);

		// Added to android.R.id.content with MATCH_PARENT, so the overlay covers the whole content
		// area.
		view = LayoutInflater.from(activity).inflate(R.layout.progress, null);
		tvProgressMessage = view.findViewById(R.id.tvProgressMessage);
		view.setVisibility(View.INVISIBLE);
		
		((ViewGroup)activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		showIfNeeded();
	}
	
	public Bundle saveState()
	{
		return InjectionUtils.saveInjectedVars(this);
	}
	
	public void startProgress(NetworkRequest req)
	{
		int dlgId = req.getDialogIndex();
		
		// Only requests with a positive waiting message get an entry; the message itself is not
		// shown, as the text stays null.
		if (req.getWaitingMessage() > 0)
		{
			ids.add(dlgId);
			texts.add(null);
			
			// Shows the new entry at once, even while a custom entry is on display.
			show(false, ids.size() - 1);			
		}
	}
	
	public void startCustomProgress(int id, String text)
	{
		customIDs.add(id);
		customTexts.add(text);
		
		show(true, customIDs.size() - 1);
	}
	
	public void clearCustomProgress(int id)
	{
		// Removes every match; i-- rechecks the slot the next element shifted into, e.g. [3,3,5]
		// cleared of 3 becomes [3,5], then [5].
		for(int i = 0; i < customIDs.size(); i++)
		{
			// equals boxes id and compares values, while remove(i) takes the int index overload.
			if (customIDs.get(i).equals(id))
			{
				customIDs.remove(i);
				customTexts.remove(i);
				i--;
			}
		}
		
		showIfNeeded();
	}
	
	private void showIfNeeded()
	{
		if (customIDs.size() > 0)
		{
			show(true, customIDs.size() - 1);
		}
		else if (ids.size() > 0)
		{
			show(false, ids.size() - 1);
		}
		else
		{
			hide();
		}
	}
	
	public void clearProgress(NetworkRequest req)
	{
		// A zero waiting message means no entry was ever added, so there is nothing to clear.
		int waiting = req.getWaitingMessage();
		
		if (waiting == 0)
			return;
		
		int dlgIndex = req.getDialogIndex();

		clearProgress(dlgIndex);
	}

	public void clearProgress(int id)
	{
		for(int i = 0; i < ids.size(); i++)
			if (ids.get(i).equals(id))
			{
				ids.remove(i);
				texts.remove(i);
				i--;
			}
		
		showIfNeeded();
	}
	
	public void show(boolean custom, int index)
	{
		// index must be valid in the list chosen by custom.
		this.id = custom ? customIDs.get(index) : ids.get(index);
		this.title = custom ? customTexts.get(index) : texts.get(index);
		this.custom = custom;
		
		tvProgressMessage.setText(title);
	
		// If already visible, only the text changes.
		if (showing)
			return;
		
		view.setVisibility(View.VISIBLE);
		showing = true;
	}
	
	public void hide()
	{
		if (!showing)
			return;
		
		view.setVisibility(View.INVISIBLE);
		showing = false;
	}
}
