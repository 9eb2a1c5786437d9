package it.brinotor.widgets.infinitepager;

import java.util.ArrayList;

// Presenta un'interfaccia minimale a chi usa l'InfinitePager
public interface PagerController
{
  /**
   * Positions here are item indexes, never pager slots.
   */
  int getCurrentPosition();
  void setCurrentPosition(int position, boolean animated);
  void refresh();
  void setItems(ArrayList items);
}
