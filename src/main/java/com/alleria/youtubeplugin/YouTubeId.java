package com.alleria.youtubeplugin;

/**
 * A YouTube id as given; VideoId and PlaylistId tell the kinds apart.
 */
public class YouTubeId
{
  protected String mId;

  public YouTubeId(String id)
  {
    this.mId = id;
  }

  public String getId()
  {
    return this.mId;
  }
}
