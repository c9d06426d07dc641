/*
 * Types an id string as a video id by handing it to the YouTubeId constructor.
 */
package com.alleria.youtubeplugin;

public class VideoId extends YouTubeId
{
  public VideoId(String id)
  {
    super(id);
  }
}
