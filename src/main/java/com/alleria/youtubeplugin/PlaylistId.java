/*
 * Types an id string as a playlist id by handing it to the YouTubeId constructor.
 */
package com.alleria.youtubeplugin;

public class PlaylistId extends YouTubeId
{
  public PlaylistId(String id)
  {
    super(id);
  }
}
