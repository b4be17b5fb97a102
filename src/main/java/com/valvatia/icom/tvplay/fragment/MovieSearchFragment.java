package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;

import com.valvatia.icom.tvplay.network.model.MenuType;

/**
 * The film tab of the search: the video search of VODSearchFragment, for the film media type.
 */
public class MovieSearchFragment extends VODSearchFragment {

  public MovieSearchFragment() {
    mediaType = MenuType.FILM.getValue();
  }

  public static MovieSearchFragment newInstance(String keyWord) {
    Bundle args = new Bundle();
    args.putString("key_word", keyWord);
    MovieSearchFragment fragment = new MovieSearchFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
