/*
 * Rotates advertising banners in one ImageView for the campaigns with the highest priority, and
 * only when the first of them has the type custom. One Handler drives two repeating runnables: an
 * outer one that switches campaigns every campaign time and an inner one that cycles that
 * campaign's banners every banner time, loading each image with Picasso and pointing clicks at the
 * banner's target URL. close() removes every callback still queued on the Handler.
 */
package de.LandaTro.MensaPlan.Helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.LandaTro.MensaPlan.Model.Advertising.Banner;
import de.LandaTro.MensaPlan.Model.Advertising.Campaign;
import de.LandaTro.MensaPlan.Model.Advertising.Campaigns;

import java.util.List;

public class AdvertisingHelper
{
	private final Handler m_handler = new Handler();
	private final ImageView m_imageView;

	public AdvertisingHelper(ImageView imageView)
	{
		m_imageView = imageView;
	}

	public void updateAdvertising(Campaigns campaigns, final Context context)
	{
		final List<Campaign> campaignList = campaigns.getCampaignsWithHighestPriority();

		if (!campaignList.isEmpty())
		{
			switch (campaignList.get(0).getType())
			{
				case custom:
					Runnable runnable = new Runnable()
					{
						// Kept across runs because the same runnable object reposts itself, so
						// this index walks the campaign list one step per campaign period.
						int campaignIndex = 0;
						Runnable bannerRunnable;

						@Override
						public void run() {
							//remove pending call that may disturb
							m_handler.removeCallbacks(bannerRunnable);

							//get the current campaign
							final Campaign campaign = campaignList.get(campaignIndex);
							bannerRunnable = new Runnable()
							{
								@Override
								public void run() {
									final Banner banner = campaign.getBanners().get(campaign.getBannerIndex());
									//replace the previous click listener
									m_imageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String url = banner.getTargetUrl();
											Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
											// Needed because the context may not be an Activity,
											// and starting an activity from outside one requires a
											// new task.
											i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(i);
										}
									});
									Picasso.with(context)
											.load(banner.getBannerUrl()) //the image url
											.into(m_imageView, new Callback() //listener
											{
												@Override
												public void onSuccess()
												{
													//make visible
													m_imageView.setVisibility(View.VISIBLE);
												}

												@Override
												public void onError()
												{
													//hide the image
													m_imageView.setVisibility(View.GONE);
												}
											});
									// Reposts this same banner runnable, so banners keep changing
									// until the outer runnable removes it or close() clears the
									// handler.
									m_handler.postDelayed(this, banner.getTime());

									//increase banner index
									campaign.increaseBannerIndexWithOverflow();
								}
							};
							bannerRunnable.run();

							m_handler.postDelayed(this, campaign.getTime());

							//show the next campaign in the next step
							campaignIndex++;
							// Wraps to the first campaign; with three campaigns the index runs 0,
							// 1, 2, 0.
							if (campaignIndex == campaignList.size())
								campaignIndex = 0;
						}
					};
					runnable.run();
					break;
				default:
					break;
			}
		}
	}

	public void close()
	{
		m_handler.removeCallbacksAndMessages(null);
	}
}
