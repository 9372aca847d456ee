// Stand-in for the platform's user service interface.
package kd.bos.service;

public interface IUserService {
}
