package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.BadgesRequest;
import com.zoho.desk.asap.api.repositorys.CommunityUserRequest;
import com.zoho.desk.asap.api.repositorys.GameAchievementRequest;
import com.zoho.desk.asap.api.repositorys.ScoreBoardsRequest;
import com.zoho.desk.asap.api.repositorys.UserStatisticsRequest;
import com.zoho.desk.asap.api.repositorys.CommunityRepository2;
import com.zoho.desk.asap.api.repositorys.UsersListRequest;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.util.HashMap;

/**
 * Provides functionalities for community users.
 */
public class ZDPortalUsersAPI {

    /**
     * Get the list of followed users.
     * @param callback a list of objects to serialize the API response.
     * @param params Query string.
     */
    public static void myFollowedUsers(ZDPortalCallback.UsersCallback callback, HashMap<String, String> params){
        // When checkInit() returns false the call is dropped silently and the callback is never
        // invoked; every method in this class follows that rule.
        if(ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository2 usersAPIRepository = ZohoDeskAPIImpl.getInstance().usersAPIRepository;
            // Only this list call uses sendAuthenticatedAPI; the profile, statistics, badge,
            // achievement and scoreboard lookups below go through sendAPI.
            usersAPIRepository.sendAuthenticatedAPI(new UsersListRequest(usersAPIRepository, params, callback, callback));
        }
    }

    /**
     * Get the details of a user profile by user id.
     * @param userId user id
     * @param callback an object to serialize the API response.
     * @param params Query string.
     */
    public static void getUserDetails(String userId, ZDPortalCallback.CommunityUserCallback callback, HashMap<String, String> params){
        if(ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository2 usersAPIRepository = ZohoDeskAPIImpl.getInstance().usersAPIRepository;
            // userId is passed through unchecked. Parameter order differs across methods: userId
            // comes first here, but callback comes first in getUserBadges and the methods after
            // it.
            usersAPIRepository.sendAPI(new CommunityUserRequest(usersAPIRepository, params, callback, userId, callback));
        }
    }

    /**
     * Get a user statistics by user id.
     * @param userId user id
     * @param callback an object to serialize the API response.
     * @param params Query string.
     */
    public static void getUserStatistics(String userId, ZDPortalCallback.UserStatisticsCallback callback,
                                         HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository2 usersAPIRepository = ZohoDeskAPIImpl.getInstance().usersAPIRepository;
            usersAPIRepository.sendAPI(new UserStatisticsRequest(usersAPIRepository, params, callback, userId, callback));
        }
    }

    /**
     * Get the badges based on the user id
     * @param userId user id.
     * @param callback an object to serialize the API response.
     * @param params Query string.
     */
    public static void getUserBadges(ZDPortalCallback.BadgesCallback callback, String userId,
                                          HashMap<String, String> params) {
        // The same callback object fills two constructor parameters of the request.
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository2 usersAPIRepository = ZohoDeskAPIImpl.getInstance().usersAPIRepository;
            usersAPIRepository.sendAPI(new BadgesRequest(usersAPIRepository, params, callback, userId, callback));
        }
    }

    /**
     * Get the game achievements of a user by user id.
     * @param userId user id
     * @param callback an object to serialize the API response.
     * @param params Query string.
     */
    public static void getUserGameAchievements(ZDPortalCallback.GameAchievementCallback callback,
                                                    String userId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository2 usersAPIRepository = ZohoDeskAPIImpl.getInstance().usersAPIRepository;
            usersAPIRepository.sendAPI(new GameAchievementRequest(usersAPIRepository, params, callback, userId, callback));
        }
    }

    /**
     * Get the scoreboard of a community user by user id.
     * @param userId user id
     * @param callback an object to serialize the API response.
     * @param params Query string.
     */
    public static void getScoreBoard(ZDPortalCallback.ScoreBoardCallback callback, String userId,
                                          HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository2 usersAPIRepository = ZohoDeskAPIImpl.getInstance().usersAPIRepository;
            usersAPIRepository.sendAPI(new ScoreBoardsRequest(usersAPIRepository, params, callback, userId, callback));
        }
    }

    /**
     * Follow a community user
     * @param params Query string.
     * @param userId user id
     * @param callback an object to serialize the API response.
     */
    public static void followUser(String userId, ZDPortalCallback.CommunityFollowCallback callback,
                                  HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            // Follow and unfollow share setFollowStatus; the boolean sets the direction, true to
            // follow.
            ZohoDeskAPIImpl.getInstance().usersAPIRepository.setFollowStatus(callback, userId, true, params);
        }
    }

    /**
     * Unfollow a community user
     * @param params Query string.
     * @param userId user id
     * @param callback an object to serialize the API response.
     */
    public static void unFollowUser(String userId, ZDPortalCallback.CommunityFollowCallback callback,
                                     HashMap<String, String> params){
        if(ZohoDeskAPIImpl.checkInit()) {
            // Same guard and arguments as followUser, with false to unfollow.
            ZohoDeskAPIImpl.getInstance().usersAPIRepository.setFollowStatus(callback, userId, false, params);
        }
    }

}
